/*
 * Wraps the phone service's HTTP endpoints. Each public method builds a URL under IP or
 * commentHost, sends it through one of the shared GET or POST helpers, and turns the reply into a
 * model, a list or the raw string. All requests share the session cookie in Contract.cookie.
 * GetFromService stores the first Set-Cookie it sees on a 200 reply, postToService stores the
 * first one it sees on any reply, and logout clears it, so later requests carry whatever session
 * was first handed out. Failures come back as null, not as exceptions. The Data-returning helpers
 * also leave a message in Contract.ERROR_MESSAGE.
 */
package com.seldelin.connector;

import android.content.Context;
import android.util.Log;

import com.seldelin.common.Contract;
import com.seldelin.mp3.TitleAndItemID;
import com.seldelin.publicdata.Globel;
import com.seldelin.useraccount.LoginDatas;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端与后台service交互
 * 
 */
public class ServiceConnector {

	/**
	 * Reassigned on every getInstance call, so it only ever points to the most recently created
	 * connector.
	 */
	private  static ServiceConnector instance;	
	Context context;
	private final String HOST = "";

	/**
	 * Base for the channel, media, singer and registration endpoints; callers append a path that
	 * starts with '/'.
	 */
	private static final String IP = "http://www.radio.example/PhoneService";
	/**
	 * Base for the user and comment endpoints; it already ends in '/', so callers append paths
	 * without a leading slash.
	 */
	private static final String commentHost="http://www.radio.example/Service/PhoneService/";
	private ServiceConnector() {
	}
	
	/**
	 * Builds a fresh connector on every call. The instance methods read only static state
	 * (Contract.cookie and the URL constants), so every returned object behaves the same.
	 */
	public static ServiceConnector getInstance() {
		
		instance =new ServiceConnector();
		return instance;
	}	
	/**
	 * 功       能：从网络上获取数据*
	 * 输入参数：url 地址
	 */
	public static String GetFromService(String uriString){
		// Sends a GET with the JSON and client headers and returns the raw body only for HTTP 200.
		// Any other status, a malformed URI or an I/O error yields null, so every caller must
		// null-check.
		String body = null;
		// the query may carry passwords, so only the part before it is logged
		int query = uriString != null ? uriString.indexOf('?') : -1;
		Log.e("url", "url = " + (query >= 0 ? uriString.substring(0, query) : uriString));
		try {
			HttpGet request = new HttpGet(new URI(uriString));
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			request.setHeader("source","Android");
			request.setHeader("CLIENT_TYPE_NAME","CT_ANDROID");
			request.setHeader("CLIENT_VERSION_CODE","1");

			request.setHeader("Content-Encoding", "UTF-8");
			request.setHeader("identity", "UTF-8");
			// Once a session cookie is known, every GET replays it so the server sees the same
			// session.
			if (Contract.cookie != null) {
				request.setHeader("Set-Cookie", Contract.cookie);
				request.setHeader("Cookie", Contract.cookie);
				Log.e("", "Contract.cookie set");
			}
			// A new client is built per call, so no connection or cookie store is shared between
			// requests; the session lives only in Contract.cookie.
			HttpParams httpParameters = new BasicHttpParams();
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				
				try {
					// Only the first cookie is kept; later Set-Cookie headers are ignored until
					// logout clears it. A reply without that header makes getFirstHeader return
					// null, and the resulting NullPointerException is swallowed here so the body
					// is still read.
					if (Contract.cookie == null) {
						Contract.cookie = response.getFirstHeader("Set-Cookie").getValue();
					}
				} catch (Exception e) {
				}
				// The single-argument EntityUtils.toString decodes using the charset in the
				// response's Content-Type and falls back to ISO-8859-1 when none is given, whereas
				// the private helpers fall back to UTF-8.
				body = EntityUtils.toString(response.getEntity());
				
			}
		} catch (Exception e) {
			Log.e("", "");
		}
		return body;
	}
	
	/**
	 * Returns the Data object of a reply whose IsSuccessful is true. Otherwise it stores the
	 * server's ErrorMessage, or a fixed message for non-200 replies, in Contract.ERROR_MESSAGE and
	 * returns null. An exception also returns null but leaves ERROR_MESSAGE as it was.
	 */
	private JSONObject getFromService (String urlString, List<BasicNameValuePair> params) {
		JSONObject data = null;
		// The pairs are joined with '&', so urlString must already hold a '?'. For example,
		// [("page","2")] appends "&page=2". All shown callers pass an empty list, which formats to
		// "" and leaves the URL unchanged.
		String query = URLEncodedUtils.format(params, "UTF-8");
		if(query != null && !"".equals(query)) {
			urlString += "&" + query;
		}
		Log.e("url", "url = " + urlString);
		
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(new URI(urlString));
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			request.setHeader("source","Android");
			request.setHeader("CLIENT_TYPE_NAME","CT_ANDROID");
			request.setHeader("CLIENT_VERSION_CODE","1");

			request.setHeader("Content-Encoding", "UTF-8");
			request.setHeader("identity", "UTF-8");
			// Unlike GetFromService, this helper replays the cookie but never captures a new one.
			if (Contract.cookie != null) {
				request.setHeader("Set-Cookie", Contract.cookie);
				request.setHeader("Cookie", Contract.cookie);
			}
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				String body = EntityUtils.toString(response.getEntity(), "UTF-8");
				JSONObject jsonObject = new JSONObject(body);
				// optBoolean yields false when IsSuccessful is missing or not a boolean, so a
				// reply without the flag counts as a failure.
				boolean isSuccess = jsonObject.optBoolean("IsSuccessful");
				if(isSuccess) {
					// optJSONObject returns null when Data is absent or not an object, so even a
					// successful reply can give a null result.
					data = jsonObject.optJSONObject("Data");
				} else {
					Contract.ERROR_MESSAGE = jsonObject.optString("ErrorMessage");
				}
			} else {
				Contract.ERROR_MESSAGE = "\u7f03\u6220\u7cb6\u6769\u70b4\u5e34\u95bf\u6b12\ue1e4\u951b\ufffd";
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	/**
	 * Same request and error handling as getFromService, but Data must be a JSON array;
	 * optJSONArray gives null otherwise.
	 */
	private JSONArray getFromServiceJsonArray (String urlString, List<BasicNameValuePair> params) {
		JSONArray jsonArray = null;
		String query = URLEncodedUtils.format(params, "UTF-8");
		if(query != null && !"".equals(query)) {
			urlString += "&" + query;
		}
		
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(new URI(urlString));
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			request.setHeader("source","Android");
			request.setHeader("CLIENT_TYPE_NAME","CT_ANDROID");
			request.setHeader("CLIENT_VERSION_CODE","1");

			request.setHeader("Content-Encoding", "UTF-8");
			request.setHeader("identity", "UTF-8");
			if (Contract.cookie != null) {
				request.setHeader("Set-Cookie", Contract.cookie);
				request.setHeader("Cookie", Contract.cookie);
			}
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				String body = EntityUtils.toString(response.getEntity(), "UTF-8");
				JSONObject jsonObject = new JSONObject(body);
				boolean isSuccess = jsonObject.optBoolean("IsSuccessful");
				if(isSuccess) {
					jsonArray = jsonObject.optJSONArray("Data");
				} else {
					Contract.ERROR_MESSAGE = jsonObject.optString("ErrorMessage");
				}
			} else {
				Contract.ERROR_MESSAGE = "\u7f03\u6220\u7cb6\u6769\u70b4\u5e34\u95bf\u6b12\ue1e4\u951b\ufffd";
			}
		} catch (Exception e) {
		}
		return jsonArray;
	}
	
	/**
	 * 功       能：提交数据到网络*
	 * 输入参数：url 地址，params 表单参数
	 */
	private JSONObject postToService(String urlString, List<BasicNameValuePair> params)  {
		
		// Posts params as a UTF-8 form body. Unlike the GET helpers, it sets no JSON or client
		// headers and sends no cookie.
		HttpPost request =new HttpPost(urlString);
		JSONObject jsonObject = null;

		request.setHeader("Content-Encoding", "UTF-8");
		request.setHeader("identity", "UTF-8");
		try {
			request.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(request);
			try {
				// This check runs before the status check, so even an error reply can set the
				// session cookie.
				if (Contract.cookie == null) {
					Contract.cookie = response.getFirstHeader("Set-Cookie").getValue();
				}
			} catch (Exception e) {
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				
				String body = EntityUtils.toString(response.getEntity());
				jsonObject = new JSONObject(body);
				
				// Success here means resultCode is empty. Any non-empty resultCode records
				// result.message and returns null. If the reply has no result object, result is
				// null and the NullPointerException falls to the outer catch, which also returns
				// null.
				JSONObject result = jsonObject.optJSONObject("result");
				String resultCode = result.optString("resultCode");
				if(resultCode != null && !"".equals(resultCode)) {
					Contract.ERROR_MESSAGE = result.getString("message");
					jsonObject = null;
				}
			} else {
				Contract.ERROR_MESSAGE = "\u7f03\u6220\u7cb6\u6769\u70b4\u5e34\u6fb6\u8fab\u89e6\u951b\ufffd";
				jsonObject = null;
			}
		} catch (Exception e) {
			Log.e("", "");
			jsonObject = null;
		}
		return jsonObject;
	}
	

	
	/**
	 * 获取频道详细信息
	 * @param id
	 * @return
	 */
	public ChanelModel getChanel(int id ) {
		
		ChanelModel chanelModel = new ChanelModel();
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		String urlString = IP + "/Chanel/" + id;
		// For id 5 the request goes to IP + "/Chanel/5" with no query. Any failure turns the
		// pre-built model into null.
		JSONObject jsonObject = getFromService(urlString, params);
		if(jsonObject != null) {
			chanelModel.Builder(jsonObject);
			Log.e("", "");
		} else {
			chanelModel = null;
		}
		
		return chanelModel;
	}
	
	public Object getChanelMenu (int chanelId, int moduleID, int page) {
		
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// The path is chanelId/moduleID/page; for example, 3, 12 and 1 give /Chanel/3/12/1. The
		// result is a DefaultModel typed as Object, or null on failure, so callers must cast.
		String urlString = IP + "/Chanel/" + chanelId+"/"+moduleID+"/"+page;
		JSONObject jsonObject = getFromService(urlString, params);
		DefaultModel model = null;
		if(jsonObject != null) {
			model = new DefaultModel();
			model.Builder(jsonObject);
			Log.e("", "");
		} else {
			Log.e("", "");
		}
		
		return model;
	}
	
	/**
	 * 获取音乐模块信息
	 * @param id
	 * @return
	 */
	public MusicModel getMusicById(String id) {
		
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		// id is concatenated unencoded, so it must already be URL-safe. The same holds for the
		// article, video and album lookups below.
		String urlString = IP + "/Chanel/MediaAudio/" + id;
		JSONObject result = getFromService(urlString, params);
		MusicModel musicModel = null;
		if(result != null) {
			musicModel = new MusicModel();
			musicModel.Builder(result);
		}
		
		return musicModel;
	}
	
	/**
	 * 获取新闻文章信息
	 * @param id
	 * @return
	 */
	public ArticleModel getArticleById(String id) {
		
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		String urlString = IP + "/Chanel/Article/" + id;
		JSONObject result = getFromService(urlString, params);
		ArticleModel articleModel = null;
		if(result != null) {
			articleModel = new ArticleModel();
			articleModel.builder(result);
		}
		
		return articleModel;
	}
	/**
	 * 获取视频模块信息
	 * @param id
	 * @return
	 */
	public VedioModule getVedioById(String id) {
		
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		String urlString = IP + "/Chanel/MediaVideo/" + id;
		JSONObject result = getFromService(urlString, params);
		VedioModule vedioModel = null;
		if(result != null) {
			vedioModel = new VedioModule();
			vedioModel.Builder(result);
		}
		
		return vedioModel;
	}
	
	/**
	 * 获取图集模块信息
	 * @param id
	 * @return
	 */
	public List<PhotoAlbumModel> getAlbumById(String id) {
		
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		String urlString = IP + "/Chanel/PhotoAlbum/" + id;
		JSONArray result = getFromServiceJsonArray(urlString, params);
		PhotoAlbumModel albumModel = null;
		List<PhotoAlbumModel> albumModels = null;
		if(result != null) {
			albumModels = new ArrayList<PhotoAlbumModel>();
			// Each entry is read with optJSONObject, so a non-object element hands null to
			// builder. The method returns null when the fetch fails, but an empty Data array gives
			// an empty list.
			for(int i = 0; i < result.length(); i ++) {
				albumModel = new PhotoAlbumModel();
				albumModel.builder(result.optJSONObject(i));
				albumModels.add(albumModel);
			}
		}
		
		return albumModels;
	}
	public String login(String username, String password) {
		
		// The one-argument URLEncoder.encode uses the platform default charset. A null username or
		// password throws a NullPointerException out of this method.
		String urlString =  commentHost+"User/Login.ashx?username="+URLEncoder.encode(username)+"&password="+URLEncoder.encode(password);
		
		// If an earlier request already set Contract.cookie, the cookie from this login reply is
		// not stored.
		String results = GetFromService(urlString);
		if (results != null) {
			
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(results);
				// Globel.loginDatas is replaced only on success; a failed login keeps the previous
				// value. The raw reply is returned either way.
				if (jsonObject != null && jsonObject.optBoolean("IsSuccessful")) {

					Globel.loginDatas = new LoginDatas();

					Globel.loginDatas.builder(jsonObject.optJSONObject("Data"));
				} 
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		
		return results;
	}

	public static String logout(){
		String urlString =  commentHost+"User/Logout.ashx";
		String results = GetFromService(urlString);
		Log.e("", "result="+results);
		// The cookie is cleared after the request, so the logout call itself still carries the
		// session. The next successful GET captures a new one.
		Contract.cookie=null;
		return results;
	
	}

	public String regist(String username, String password, String email) {
		// Returns the raw reply, or null on failure, and changes no login state.
		String urlString =  IP+"/User/Sign.ashx?username="+URLEncoder.encode(username)+"&email="+URLEncoder.encode(email)+"&password="+URLEncoder.encode(password);
		String results = GetFromService(urlString);
		return results;
	}

	public String getMusicAlbum(String moduleId) {
		// Same endpoint that getQomog and getUlger parse, returned here unparsed.
		String urlString = IP+"/Chanel/MusicAlbum/"+moduleId;
		String results = GetFromService(urlString);
		return results;
	}

	public String getSetgigdel() {


		// All query parameters are fixed, and the reply is returned unparsed.
		String urlString ="http://comment.radio.example/Restservice/Services/GetAritileAsCommentList.ashx?callbackparam=success_jsonpCallback_84&moduleId=84&questionCount=1000&PrerunderLength=500&_=1457021903376";

		String results = GetFromService(urlString);
		return results;
	}
	public String writeSetgigdel(String title,String content) {
		// title and content are URL-encoded into the query, so the whole text travels in the URL
		// of a GET rather than in a request body.
		String urlString = "http://comment.radio.example/Restservice/Services/ImportArticleAsComment.ashx?callbackparam=success_jsonpCallback&ModuleId=84&ariticleTitle="+URLEncoder.encode(title)+"&ArticleAbstract="+URLEncoder.encode(content)+"&_=1457662383444";

		String results = GetFromService(urlString);
		return results;
		}
	
	public DetialDuuqinModel getSinger(String singerId,String page){
		// Always returns a model, never null. On a failed request or bad JSON the empty model is
		// returned as is, and when Data is missing, builder receives null.
		DetialDuuqinModel detailduuqinModel=new DetialDuuqinModel();
		String url=IP+"/Chanel/Singer/"+singerId+"/"+page;
		String result = GetFromService(url);
		if (result != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				JSONObject data = jsonObject.optJSONObject("Data");
				detailduuqinModel.builder(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return detailduuqinModel;
	
	}
	public List<DetailQomogModel> getQomog(String albumid,String page){
		
		// Returns an empty list rather than null on any failure.
		List<DetailQomogModel> detailQomogModels = new ArrayList<DetailQomogModel>();
		String url=IP+"/Chanel/MusicAlbum/"+albumid;
		String result = GetFromService(url);
		JSONObject jsonObject;
		try {
		if (result != null) {
				jsonObject = new JSONObject(result);
				JSONObject data = jsonObject.optJSONObject("Data");
				// A missing Data or Musics gives a null array, the loop guard skips, and the list
				// stays empty.
				JSONArray array = data != null ? data.optJSONArray("Musics") : null;
				for (int i = 0; array != null && i < array.length(); i++) {
					DetailQomogModel detailQomogModel=new  DetailQomogModel();
					detailQomogModel.Builder(array.optJSONObject(i));
					// The album-level AlbumFace is set after Builder runs, so it replaces any
					// value Builder set for that field on each song.
					detailQomogModel.setAlbumFace(data.optString("AlbumFace"));
					detailQomogModels.add(detailQomogModel);
				}
			
		
		}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		return detailQomogModels;
	}
	
	public List<DetailQomogModel> getTelisJuqug(String itemId){

		List<DetailQomogModel> detailQomogModels = new ArrayList<DetailQomogModel>();
		// Always asks for page 1 of the collection. Unlike getQomog, no cover is copied onto the
		// items.
		String url=IP+"/Chanel/VideoCollection/"+itemId+"/1";
		String result = GetFromService(url);
		JSONObject jsonObject;
		try {
		if (result != null) {
				jsonObject = new JSONObject(result);
				JSONObject data = jsonObject.optJSONObject("Data");
				if(data!=null){
					JSONArray array = data.optJSONArray("VideoItems");
					for (int i = 0; array != null && i < array.length(); i++) {
						DetailQomogModel detailQomogModel=new  DetailQomogModel();
						detailQomogModel.Builder(array.optJSONObject(i));
						detailQomogModels.add(detailQomogModel);
					}
				}
			
		
		}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		return detailQomogModels;
	
	}
	
	public List<TitleAndItemID> getUlger(String albumid){
		
		// Same endpoint and parsing as getQomog, but it builds TitleAndItemID entries and stores
		// the album cover through setVideoFace.
		List<TitleAndItemID> titleAndItemIDs = new ArrayList<TitleAndItemID>();
		String url=IP+"/Chanel/MusicAlbum/"+albumid;
		String result = GetFromService(url);
		JSONObject jsonObject;
		try {
		if (result != null) {
				jsonObject = new JSONObject(result);
				JSONObject data = jsonObject.optJSONObject("Data");
				JSONArray array = data != null ? data.optJSONArray("Musics") : null;
				for (int i = 0; array != null && i < array.length(); i++) {
					TitleAndItemID titleAndItemID=new  TitleAndItemID();
					titleAndItemID.Builder(array.optJSONObject(i));
					titleAndItemID.setVideoFace(data.optString("AlbumFace"));
					titleAndItemIDs.add(titleAndItemID);
				}
			
		
		}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		return titleAndItemIDs;
	}
	
	/***********************评论************************/
	
	/**
	 * 功       能：通过文章id评论
	 *  articleId 文章id
	 *  replyId 想要回复的评论ID，如果是在文章下发布评论，那么写为-1
	 *  Content 发表内容
	 */
	 public static String SetCommentWithArticleId(int articleId,int replyId,String Content){
		String uriString=commentHost+"Comment/PublishComment.ashx";
		// The ids become strings, so a replyId of -1 turns into "-1", which WriteComment treats as
		// a top-level comment.
		return WriteComment(articleId+"", replyId+"", Content, uriString);
	}
	public static String WriteComment(String articleId,String replyId,String Content,String urlString){		
		// Posts a UTF-8 form with articleId, an optional ReplyId and Content, and sends the
		// session cookie when one is known. It returns the body on HTTP 200 and null otherwise. It
		// never captures a cookie, so it relies on one set by an earlier request.
		HttpPost request =new HttpPost(urlString);
		request.setHeader("CLIENT_VERSION_CODE","1");
		request.setHeader("CLIENT_TYPE_NAME","CT_Android");
		request.setHeader("Accept", "application/json");
		request.setHeader("Content-Encoding", "UTF-8");
		request.setHeader("identity", "UTF-8");
		if (Contract.cookie != null) {
			request.setHeader("Cookie", Contract.cookie);
		}
		request.setHeader("source","Android");
		List<NameValuePair> params =new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleId", articleId));
		// "-1" means no ReplyId is sent. A null replyId throws a NullPointerException here, and
		// the catches below do not handle it.
		if(!replyId.equals("-1")){
		params.add(new BasicNameValuePair("ReplyId", replyId));
		}
		params.add(new BasicNameValuePair("Content", Content));
		try {
			request.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			try {
				HttpResponse httpResponse = new DefaultHttpClient().execute(request);
				if (httpResponse.getStatusLine().getStatusCode()==200) {
					return EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 功       能：修改密码
	 *  oldpass 原密码，newpass 新密码
	 */
	public  static String SetUserInfoChangePassWordWithKeyValue(String oldpass,String newpass) {
		
		// Both values are encoded into the query of a GET. The session comes only from
		// Contract.cookie, and the raw reply or null is returned.
		String urlString =  commentHost+"User/ChangePassword.ashx?oldPassword="+URLEncoder.encode(oldpass)+"&newPassword="+URLEncoder.encode(newpass);
						
		return GetFromService(urlString);
	}
	public static String setUserInfoWithKeyValue(String key, String value) {
		
		// key is inserted unencoded as the parameter name and only value is encoded, so key must
		// already be URL-safe. For example, key "nick" with value "a b" gives
		// SetUserInfo.ashx?nick=a+b.
		String urlString =  commentHost+"User/SetUserInfo.ashx?"+key+"="+URLEncoder.encode(value);
						
		return GetFromService(urlString);
	}
	
	/**
	 * 功       能：上传头像
	 *  file 头像图片文件
	 */
	public static void UploadHeadImage(File file) {
		// Sends the file's bytes as the whole request body and only logs the reply. Every
		// exception, including a missing file, is swallowed, so callers get no success signal.
		try {
			String uriString=commentHost+"User/SetUserHead.ashx";
			HttpPost request =new HttpPost(uriString);
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/x-www-form-urlencoded");
			request.setHeader("Content-Encoding", "UTF-8");
			request.setHeader("identity", "UTF-8");
			if (Contract.cookie != null) {
				request.setHeader("Set-Cookie", Contract.cookie);
				request.setHeader("Cookie", Contract.cookie);
			}
			request.setHeader("source","Android");
			FileEntity entity=new FileEntity(file, "image/*");			
			request.setEntity(entity);
			HttpParams httpParameters = new BasicHttpParams();
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpclient.execute(request);
			// The body is read for any status code, not just 200.
			String result = EntityUtils.toString(response.getEntity());		
			Log.e("", "result = " + result);
		} catch (Exception e) {
		}
	}

	/**
	 * 获取直播流信息
	 * @param moduleId
	 * @return
	 */
	public XuudNeburelegModel getStreamModel(int moduleId) {
		XuudNeburelegModel streamModel = new XuudNeburelegModel();
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		String urlString = IP + "/chanel/Stream/" + moduleId;
		// Returns null on any failure; otherwise XuudNeburelegModel.Builder fills the model from
		// the Data object.
		JSONObject jsonObject = getFromService(urlString, params);
		if(jsonObject != null) {
			streamModel.Builder(jsonObject);
			Log.e("", "");
		} else {
			streamModel = null;
		}
		
		return streamModel;
	}
	public UpdateModel Update(){
		UpdateModel up=new UpdateModel();
		// This file has no IsSuccessful/Data envelope, so its top-level fields are read directly.
		String urlString="http://www.radio.example/phoneservice/version_info.json";
		String result = GetFromService(urlString);
		if (result!=null) {
			try {
				// Missing fields become empty strings or 0 through the opt getters; for example,
				// an absent VersionCode gives 0. The method returns null on network failure or
				// unparsable JSON.
				JSONObject jsonObject = new JSONObject(result);
				up.setDescrition(jsonObject.optString("Descrition"));
				up.setDownloadAddress(jsonObject.optString("DownloadAddress"));
				up.setVersionCode(jsonObject.optInt("VersionCode"));
				up.setVersionName(jsonObject.optString("VersionName"));
				return up;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		Log.e("", ""+result);
		return null;
	}
}
