/*
 * Walks the account screens against the phone service at S: user centre, login, register, user
 * info and its editors, password change and settings. The screens are chained the way the app
 * chains them: a click starts an intent, started() takes it from the shadow activity and checks
 * its target, and the next screen is built from that same intent. What the server keeps is checked
 * by logging in again on a separate session through serverLogin(), which reads the raw JSON over
 * URLConnection without the app's cookie. Accounts are named from the current time, so each run
 * registers a new user; the shared login state lives in Globel.loginDatas and Contract.cookie.
 */
package com.seldelin.useraccount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.imr.mn.AppTestSupport;
import com.imr.mn.R;
import com.imr.mn.UpdateActivity;
import com.seldelin.common.Contract;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.publicdata.Globel;
import com.seldelin.utils.DataCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The account (user centre, register, log in, user info and its editors, settings). */
public class AccountTest extends AppTestSupport {
    /**
     * Base of the phone service; the helpers append a handler path and a query to it.
     */
    private static final String S = "http://www.radio.example/Service/PhoneService/";

    @Test
    public void registerLogInChangeTheNameAndLogOut() throws Exception {
        // The time in milliseconds keeps the user name unique per run, and the nick name derives
        // from it so the server's stored value can be compared.
        String name = "acc" + System.currentTimeMillis(), nick = "Nick" + name;
        // The centre starts from the current login data, so while no one is logged in its head
        // picture leads to the login screen.
        LoginedActivity centre = Robolectric.buildActivity(LoginedActivity.class,
                new Intent().putExtra("LoginData", Globel.loginDatas)).setup().get();
        centre.findViewById(R.id.head).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                started(centre, LoginActivity.class)).setup().get();
        login.findViewById(R.id.regist).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
                started(login, RegistActivity.class)).setup().get();
        type(regist, R.id.username, name);
        type(regist, R.id.password, "pw1");
        type(regist, R.id.email, name + "@mail.example");
        // A successful register finishes the register screen and starts a login screen.
        regist.findViewById(R.id.post).performClick();
        settle();
        assertTrue(regist.isFinishing());
        // That started login screen is only taken off the queue, so later started() calls see the
        // next intent; the already open login screen is used instead.
        started(regist, LoginActivity.class);

        type(login, R.id.username, name);
        type(login, R.id.password, "pw1");
        // Logging in finishes the login screen, while the centre, still open, updates itself.
        login.findViewById(R.id.login).performClick();
        settle();
        assertTrue(login.isFinishing());
        final ImageView head = (ImageView) centre.findViewById(R.id.head);
        // The head picture is set after the login, so the test waits for a drawable before
        // clicking it again, which now opens user info.
        waitUntil(() -> head.getDrawable() != null);
        head.performClick();
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class,
                started(centre, UserInfoActivity.class)).setup().get();
        assertEquals(name + "@mail.example", text(user, R.id.email));

        // An address the server refuses shows its message and is not kept.
        user.findViewById(R.id.email).performClick();
        EditUserInfoActivity refused = Robolectric.buildActivity(EditUserInfoActivity.class,
                started(user, EditUserInfoActivity.class)).setup().get();
        type(refused, R.id.content, "no address");
        refused.findViewById(R.id.okbtn).performClick();
        settle();
        assertFalse(refused.isFinishing());
        // The message shown in the editor comes from the server, and Globel.loginDatas keeps the
        // old address.
        assertEquals("A valid e-mail address is required", text(refused, R.id.tv_message));
        assertEquals(name + "@mail.example", Globel.loginDatas.getEmail());

        user.findViewById(R.id.name).performClick();
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class,
                started(user, EditUserInfoActivity.class)).setup().get();
        type(edit, R.id.content, nick);
        edit.findViewById(R.id.okbtn).performClick();
        settle();
        assertTrue(edit.isFinishing());
        assertEquals(nick, text(user, R.id.name));
        assertEquals(name + "@mail.example", text(user, R.id.email));
        // The nick name must be stored on the server, as a separate login with the same password
        // shows.
        assertEquals(nick, serverLogin(name, "pw1").getJSONObject("Data").getString("NickName"));

        centre.findViewById(R.id.setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                started(centre, SettingActivity.class)).setup().get();
        // The session cookie is saved before logging out so the old session can be tried
        // afterwards: the server must refuse it with its log-in message, which shows the logout
        // ended the session on the server and not only in the app.
        String session = Contract.cookie;
        setting.findViewById(R.id.logout).performClick();
        settle();
        // Logging out starts a login screen and sets Globel.loginDatas to null.
        Intent again = started(setting, LoginActivity.class);
        assertNull(Globel.loginDatas);
        assertEquals("Please log in first",
                json(S + "User/SetUserInfo.ashx?Sex=1", session).getString("ErrorMessage"));
        // With no one logged in, the centre's head click again leads to the login screen.
        head.performClick();
        started(centre, LoginActivity.class);
        // A login screen built from the logout's intent shows the last user name in its field.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        assertEquals(name, text(next, R.id.username));
    }

    /** A failed login shows the server's message and stores nothing; so does a taken name. */
    @Test
    public void failedLoginAndTakenNameShowTheServerMessageAndKeepNothing() {
        // With a wrong password the screen stays open and shows the server's message in the popup,
        // and nothing is saved: no UserName in the loginInfo preferences, a login data object with
        // no user name, and no cookie.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, "tester");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        settle();
        assertFalse(login.isFinishing());
        assertEquals("Wrong user name or password", popupMessage());
        assertFalse(login.getSharedPreferences("loginInfo", 0).contains("UserName"));
        assertNull(Globel.loginDatas.getUserName());
        assertNull(Contract.cookie);

        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // The upper-case form of an existing name must be refused as taken, so no login screen is
        // started and the register screen stays open.
        type(regist, R.id.username, "TESTER");
        type(regist, R.id.password, "pw1");
        type(regist, R.id.email, "t@mail.example");
        regist.findViewById(R.id.post).performClick();
        settle();
        assertFalse(regist.isFinishing());
        assertNull(shadowOf(regist).getNextStartedActivity());
        assertEquals("The user name is already taken", popupMessage());
    }

    /** The open user centre listens for the login and shows the user who just logged in. */
    @Test
    public void loginUpdatesTheOpenUserCentre() throws Exception {
        // There is no settle after the login click; waitUntil polls until the centre's head
        // picture is set, and only then is the shown name checked.
        LoginedActivity centre = Robolectric.buildActivity(LoginedActivity.class,
                new Intent().putExtra("LoginData", Globel.loginDatas)).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, "saran");
        type(login, R.id.password, "saran123");
        login.findViewById(R.id.login).performClick();
        final ImageView head = (ImageView) centre.findViewById(R.id.head);
        waitUntil(() -> head.getDrawable() != null);
        assertEquals("Saran", text(centre, R.id.name));
    }

    @Test
    public void profileEditorsKeepTheirChangesOnTheServer() throws Exception {
        String name = "acc" + System.currentTimeMillis() + "p";
        // The account is made and logged in through ServiceConnector directly, so the user info
        // screen opens already logged in.
        ServiceConnector.getInstance().regist(name, "pw1", name + "@mail.example");
        ServiceConnector.getInstance().login(name, "pw1");
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Sex, birthday and password sit in a horizontal scroll row two levels above the password
        // view; scrolling it by the first child's width must bring all three fully on screen, each
        // visible rectangle as wide as its view.
        HorizontalScrollView row = (HorizontalScrollView) user.findViewById(R.id.password).getParent().getParent();
        row.scrollTo(row.getChildAt(0).getWidth(), 0);
        for (int id : new int[] { R.id.sex, R.id.birthday, R.id.password }) {
            Rect shown = new Rect();
            assertTrue(user.findViewById(id).getGlobalVisibleRect(shown));
            assertEquals(user.findViewById(id).getWidth(), shown.width());
        }

        user.findViewById(R.id.sex).performClick();
        Activity sex = Robolectric.buildActivity(EditUserInfoSexActivity.class,
                started(user, EditUserInfoSexActivity.class)).setup().get();
        // Choosing female updates the user screen's text; the server later reports it as Sex 1.
        sex.findViewById(R.id.female).performClick();
        settle();
        assertEquals(user.getString(R.string.account_female), text(user, R.id.sex));

        user.findViewById(R.id.birthday).performClick();
        Activity date = Robolectric.buildActivity(EditInfoDataActivity.class,
                started(user, EditInfoDataActivity.class)).setup().get();
        ((DatePicker) date.findViewById(R.id.datePicker1)).updateDate(1999, 11, 31);
        // DatePicker months count from zero, so month 11 is December and the screen must show
        // 1999-12-31.
        date.findViewById(R.id.okbtn).performClick();
        settle();
        assertEquals("1999-12-31", text(user, R.id.birthday));

        user.findViewById(R.id.password).performClick();
        Activity password = Robolectric.buildActivity(PassWrodActivity.class,
                started(user, PassWrodActivity.class)).setup().get();
        // The new passwords pw2 and pw3 differ, so the change is refused before anything is sent:
        // the screen stays open, no popup is left showing, the mismatch message appears, and the
        // server still accepts pw1.
        type(password, R.id.oldpass, "pw1");
        type(password, R.id.pass1, "pw2");
        type(password, R.id.pass2, "pw3");
        password.findViewById(R.id.okbtn).performClick();
        settle();
        assertFalse(password.isFinishing());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(password.getString(R.string.account_password_mismatch), text(password, R.id.tv_message));
        assertTrue(serverLogin(name, "pw1").getBoolean("IsSuccessful"));
        // With matching new passwords the change goes through, and a login with pw2 also returns
        // the sex and birthday set above.
        type(password, R.id.pass2, "pw2");
        password.findViewById(R.id.okbtn).performClick();
        settle();
        assertTrue(password.isFinishing());
        JSONObject data = serverLogin(name, "pw2").getJSONObject("Data");
        assertEquals(1, data.getInt("Sex"));
        assertEquals("1999-12-31", data.getString("BirthdayStr"));

        // The current head image bytes are fetched from the server and served as the content of a
        // picked gallery item, so the upload is a real image and can be compared byte for byte.
        byte[] png = read(data.getString("HeadImage"), null);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(user.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        // The head click starts a GET_CONTENT pick for a result; feeding back RESULT_OK with the
        // picked URI uploads it, after which the server's head image URL must change and serve the
        // same bytes.
        user.findViewById(R.id.head).performClick();
        Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        String uploaded = serverLogin(name, "pw2").getJSONObject("Data").getString("HeadImage");
        assertNotEquals(data.getString("HeadImage"), uploaded);
        assertArrayEquals(png, read(uploaded, null));
    }

    /** A password with spaces and an address with a plus register, log in and change as typed. */
    @Test
    public void passwordsAndAddressesAreSentAsTyped() throws Exception {
        // The password holds spaces and the address a plus sign, characters that change meaning
        // when placed unencoded in a query.
        String name = "acc" + System.currentTimeMillis() + "s", email = name + "+radio@mail.example";
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.username, name);
        type(regist, R.id.password, "my pass 1");
        type(regist, R.id.email, email);
        regist.findViewById(R.id.post).performClick();
        settle();
        assertTrue(regist.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, name);
        type(login, R.id.password, "my pass 1");
        login.findViewById(R.id.login).performClick();
        settle();
        assertTrue(login.isFinishing());
        // The address is read back from the login data exactly, plus sign included.
        assertEquals(email, Globel.loginDatas.getEmail());

        Activity password = Robolectric.buildActivity(PassWrodActivity.class).setup().get();
        type(password, R.id.oldpass, "my pass 1");
        type(password, R.id.pass1, "new pass 2");
        type(password, R.id.pass2, "new pass 2");
        password.findViewById(R.id.okbtn).performClick();
        settle();
        assertTrue(password.isFinishing());
        // serverLogin puts the password into the query unencoded, so its spaces are written as
        // plus signs, which form decoding reads back as spaces: new+pass+2 stands for "new pass
        // 2".
        assertTrue(serverLogin(name, "new+pass+2").getBoolean("IsSuccessful"));
    }

    @Test
    public void settingsShowTheNewerVersionAndClearThePictureCache() throws Exception {
        // Storage is marked mounted so the picture cache lives under the card path; one file is
        // placed there for the clear to delete.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(DataCache.getInstance().sdCardPath + "/Radio/Pictures/MyPicture", "a1001.png");
        new FileOutputStream(cached).close();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.update).performClick();
        // The update screen's version name and description come from the server's answer, and its
        // download click opens the package URL.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
                started(setting, UpdateActivity.class)).setup().get();
        settle();
        assertEquals("1.1", text(update, R.id.versionName));
        assertEquals("Version 1.1: faster lists and a new special topic.", text(update, R.id.description));
        update.findViewById(R.id.download).performClick();
        assertEquals("http://www.radio.example/phoneservice/download/radio-1.1.apk",
                shadowOf(update).getNextStartedActivity().getDataString());

        // Clearing the cache must delete the cached picture file.
        setting.findViewById(R.id.clearLayout).performClick();
        settle();
        assertFalse(cached.exists());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next screen in
     * start order and fails if a different screen was started.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message view of the popup shown last; an older popup is not seen.
     */
    private static String popupMessage() {
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.msg)).getText().toString();
    }

    /** Logs in on a session of its own, to see what the server keeps. */
    private static JSONObject serverLogin(String name, String password) throws Exception {
        // The name and password go into the query as they are, without URL encoding, and no cookie
        // is sent, so the request runs on a session of its own.
        return json(S + "User/Login.ashx?username=" + name + "&password=" + password, null);
    }

    private static JSONObject json(String url, String cookie) throws Exception {
        // The reply bytes are decoded as UTF-8 before parsing.
        return new JSONObject(new String(read(url, cookie), "UTF-8"));
    }

    /**
     * Reads the whole body in 4096-byte chunks until read() returns -1, sending the cookie only
     * when one is given; used for JSON replies and image bytes alike.
     */
    private static byte[] read(String url, String cookie) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
