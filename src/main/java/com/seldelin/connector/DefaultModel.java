/*
 * Holds one module's data, whose content list is chosen by the JSON __type string. Builder maps
 * each known type to the array key and element name passed to JsonUtil.objectFromJson and keeps
 * the result in object.
 */
package com.seldelin.connector;

import com.seldelin.utils.JsonUtil;

import org.json.JSONObject;

public class DefaultModel {
	
	private String __type;
	private int ModuleID;
	private String ModuleName;
	private int PageCount;
	private int PageIndex;
	private int PageSize;
	/**
	 * Its runtime contents depend on which Builder branch ran; on a fresh instance it stays null
	 * when no branch matches.
	 */
	private Object object;
	

	
	/**
	 * Only object is set here; __type, ModuleID, ModuleName and the page fields keep their
	 * previous values. For example, type MediaModule:#NMRPhoneService.Models.Media reads the
	 * Titles array as VedioModule, as do the two Medias types, while SingerModule reads Singers as
	 * DuuqinModel.
	 */
	public void Builder(JSONObject object){
		String type = object.optString("__type");
		// optString returns an empty string for a missing __type, so that case and any unlisted
		// type leave object untouched.
		if(!type.equals("")){
			if(type.equals("TextArticleModule:#NMRPhoneService.Models.Modules")){
				this.object = JsonUtil.objectFromJson(object.optJSONArray("Titles"), "TextArticleTitle");
			}else if(type.equals("PhotoAlbumsModule:#NMRPhoneService.Models.Modules")){
				this.object = JsonUtil.objectFromJson(object.optJSONArray("AlbumItems"), "AlbumItemModel");
			}else if(type.equals("MediaModule:#NMRPhoneService.Models.Media")){
				this.object = JsonUtil.objectFromJson(object.optJSONArray("Titles"), "VedioModule");
			}else if(type.equals("HottestMediasModule:#NMRPhoneService.Models.Medias")){
				this.object = JsonUtil.objectFromJson(object.optJSONArray("Titles"), "VedioModule");
			}else if(type.equals("MediasAlbumListModule:#NMRPhoneService.Models.Medias")){
				this.object = JsonUtil.objectFromJson(object.optJSONArray("Titles"), "VedioModule");
			}else if(type.equals("SingerModule:#NMRPhoneService.Models.Medias")){
				this.object = JsonUtil.objectFromJson(object.optJSONArray("Singers"), "DuuqinModel");
			}
		}
	}
	
	public Object getObject() {
		return object;
	}
	public void setObject(Object object) {
		this.object = object;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public int getPageCount() {
		return PageCount;
	}
	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}
	public String getModuleName() {
		return ModuleName;
	}
	public void setModuleName(String moduleName) {
		ModuleName = moduleName;
	}
	public int getModuleID() {
		return ModuleID;
	}
	public void setModuleID(int moduleID) {
		ModuleID = moduleID;
	}
	public String get__type() {
		return __type;
	}
	public void set__type(String __type) {
		this.__type = __type;
	}
}
