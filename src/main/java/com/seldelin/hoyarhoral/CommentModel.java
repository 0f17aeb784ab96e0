/*
 * Holds one comment entry, filled either from a JSON object by build or through the setters. build
 * reads each field from a case-sensitive key spelled like the field. A missing key yields the
 * optString or optInt default instead of throwing. The hoyarhoral activities create one instance
 * per element of the response's ArticleList and append it to the list their comment adapter
 * displays.
 */
package com.seldelin.hoyarhoral;

import org.json.JSONObject;

public class CommentModel {
	
	
	  /**
	   * The capitalised field names mirror the JSON keys that build reads.
	   */
	  private String Abstract;
	  private String CreateDate;
	  private String CreatedDateConvert;
	  private int ID;
	  private int SourceID;
	  private String Title;
	  private int allcount;
	  private int moduleSourceID;
	  private String newcommentfirst;
	  private String newcommentsecond;
	
	  public String getAbstract(){
		    return this.Abstract;
		  }
	  public void setAbstract(String abstract1){
		    this.Abstract=abstract1;
		  }
	  public String getCreateDate(){
		    return this.CreateDate;
		  }
	  public void setCreateDate(String createdate){
		    this.CreateDate=createdate;
		  }
	  public String getCreatedDateConvert(){
		    return this.CreatedDateConvert;
		  }
	  public void setCreatedDateConvert(String createdDateConvert){
		    this.CreatedDateConvert=createdDateConvert;
		  }
	  /**
	   * ID is the entry's own id, while SourceID and moduleSourceID are separate values read from
	   * their own keys.
	   */
	  public int getID(){
		    return this.ID;
		  }
	  public void setID(int id){
		    this.ID=id;
		  }
	
	  
	  
	  
	  
	  public int getSourceID(){
		    return this.SourceID;
		  }
	  public void setSourceID(int sourceId){
		    this.SourceID=sourceId;
		  }
	  public String getTitle(){
		    return this.Title;
		  }
	  public void setTitle(String title){
		    this.Title=title;
		  }
	/**
	 * allcount is read from a lower-case key, unlike most fields, so its spelling must match the
	 * server's.
	 */
	public int getAllcount() {
		return allcount;
	}
	public void setAllcount(int allcount) {
		this.allcount = allcount;
	}
	public int getModuleSourceID() {
		return moduleSourceID;
	}
	public void setModuleSourceID(int moduleSourceID) {
		this.moduleSourceID = moduleSourceID;
	}
	public String getNewcommentfirst() {
		return newcommentfirst;
	}
	public void setNewcommentfirst(String newcommentfirst) {
		this.newcommentfirst = newcommentfirst;
	}
	public String getNewcommentsecond() {
		return newcommentsecond;
	}
	public void setNewcommentsecond(String newcommentsecond) {
		this.newcommentsecond = newcommentsecond;
	}
	
	
	/**
	 * A null argument leaves every field unchanged. The keys are case-sensitive, so "allcount",
	 * "moduleSourceID" and "newcomment…" must keep their exact spelling.
	 */
	public void build(JSONObject data) {
		if (data == null) {
			return;
		}
		  this.Abstract= data.optString("Abstract");
		  this.allcount=data.optInt("allcount");
		  this.CreateDate= data.optString("CreateDate");
		  this.CreatedDateConvert= data.optString("CreatedDateConvert");
		  this.ID= data.optInt("ID");
		  this.moduleSourceID= data.optInt("moduleSourceID");
		  this.newcommentfirst= data.optString("newcommentfirst");
		  this.newcommentsecond= data.optString("newcommentsecond");
		  this.SourceID= data.optInt("SourceID");
		  this.Title= data.optString("Title");
	}

	
}
