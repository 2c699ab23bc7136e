/*
 * Holds one row of member data as plain strings. Each setter stores its argument, and the matching
 * getter returns it unchanged, or null if that setter was never called. No field is parsed or
 * checked, so counts and points stay text. Achieve_ViewActivity fills the id, app name, name,
 * class, school, total point and success fields from JSON. AchieveAdapter reads the last six of
 * them to fill a row.
 */
package com.torletor.quiz6_2;

public class Achieve_Data {
	/**
	 * member_id is not shown in a row; the list's click handler reads it to open the matching
	 * profile.
	 */
	private String member_id;
	private String member_appname;
	private String member_name;
	private String member_class;
	private String member_school;
	
	private String ox_achieve;
	private String ox_achievepluse;
	
	/**
	 * Getter and setter names carry a getMember_ or setMember_ prefix that the field names lack;
	 * for example, getMember_achieve returns achieve and getMember_ox_achieve returns ox_achieve.
	 */
	private String achieve;
	private String achievepluse;
	
	private String success;
	private String datetime;
	
	private String total_point;
	
	/**
	 * The five fields from here down are reached through the Notice_ accessors; for example,
	 * setNotice_title writes title and getNotice_etc reads etc.
	 */
	private String title;
	private String date;
	private String subject;
	private String content;
	private String etc;
	
	public String getMember_id() {
		return member_id;
	}
	
	public String getMember_appname() {
		return member_appname;
	}
	
	public String getMember_name() {
		return member_name;
	}
	public String getMember_class() {
		return member_class;
	}
	
	public String getMember_school() {
		return member_school;
	}
	
	public String getMember_ox_achieve() {
		return ox_achieve;
	}
	public String getMember_ox_achievepluse() {
		return ox_achievepluse;
	}
	
	public String getMember_achieve() {
		return achieve;
	}
	public String getMember_achievepluse() {
		return achievepluse;
	}
	
	public String getMember_success() {
		return success;
	}
	
	public String getMember_total_point() {
		return total_point;
	}
	
	public String getMember_datetime() {
		return datetime;
	}
	
	public String getNotice_title() {
		return title;
	}
	
	public String getNotice_date() {
		return date;
	}
	
	public String getNotice_subject() {
		return subject;
	}
	
	public String getNotice_content() {
		return content;
	}
	
	public String getNotice_etc() {
		return etc;
	}
	
	
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	
	public void setMember_appname(String member_appname) {
		this.member_appname = member_appname;
	}
	
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	
	public void setMember_class(String member_class) {
		this.member_class = member_class;
	}
	
	public void setMember_school(String member_school) {
		this.member_school = member_school;
	}
	
	public void setMember_ox_achieve(String ox_achieve) {
		this.ox_achieve = ox_achieve;
	}
	public void setMember_ox_achievepluse(String ox_achievepluse) {
		this.ox_achievepluse = ox_achievepluse;
	}
	
	public void setMember_achieve(String achieve) {
		this.achieve = achieve;
	}
	public void setMember_achievepluse(String achievepluse) {
		this.achievepluse = achievepluse;
	}
	
	public void setMember_success(String success) {
		this.success = success;
	}
	
	public void setMember_datetime(String datetime) {
		this.datetime = datetime;
	}
	
	public void setMember_total_point(String total_point) {
		this.total_point = total_point;
	}
	
	public void setNotice_title(String title) {
		this.title = title;
	}
	
	public void setNotice_date(String date) {
		this.date = date;
	}
	
	public void setNotice_subject(String subject) {
		this.subject = subject;
	}
	
	public void setNotice_content(String content) {
		this.content = content;
	}
	
	public void setNotice_etc(String etc) {
		this.etc = etc;
	}
}
