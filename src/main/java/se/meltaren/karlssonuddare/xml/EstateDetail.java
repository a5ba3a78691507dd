/*
 * Mutable holder for the detail data of one estate: the Maklare contact strings, the planning text
 * and ordered lists of photos and showings. EstateDetailParser creates one and fills it through
 * the setters and add methods as it reads the XML.
 */
package se.meltaren.karlssonuddare.xml;

import java.util.ArrayList;

import se.meltaren.karlssonuddare.util.PhotoUtilities;

public class EstateDetail {
	private String mGid;
	private String mMaklareNamn;
	private String mMaklareBild;
	private String mMaklareEpost;
	private String mMaklareMobilTfn;
	
	private ArrayList<EstatePhoto> mPhotos;
	private ArrayList<EstateVisning> mVisningar;
	private String mPlanningText;
	
	
	/**
	 * Every string starts as "" and both lists start empty, so getters return empty values rather
	 * than null when the XML lacks an element.
	 */
	public EstateDetail() {
		setGid("");
		setMaklareNamn("");
		setMaklareBild("");
		setMaklareEpost("");
		setMaklareMobilTfn("");
		setPlanningText("");

		mVisningar = new ArrayList<EstateVisning>();
		mPhotos = new ArrayList<EstatePhoto>();
	}
	
	public void setGid(String gid) {
		mGid = gid;
	}
	public String getGid() {
		return mGid;
	}

	public void setMaklareNamn(String maklareNamn) {
		this.mMaklareNamn = maklareNamn;
	}
	public String getMaklareNamn() {
		return mMaklareNamn;
	}

	public void setMaklareBild(String url) {
		mMaklareBild = url;
	}
	public String getMaklareBild() {
		return mMaklareBild;
	}
	/**
	 * Derived on each call from the stored picture URL through PhotoUtilities.
	 */
	public String getMaklareLocalName() {
		return PhotoUtilities.findImageName(mMaklareBild);
	}
	
	public void addVisning(EstateVisning visning) {
		mVisningar.add(visning);
	}
	public EstateVisning getVisning(int index) {
		return mVisningar.get(index);
	}
	public int numVisningar() {
		return mVisningar.size();
	}
	
	public void addPhoto(EstatePhoto photo) {
		mPhotos.add(photo);
	}
	public EstatePhoto getPhoto(int index) {
		return mPhotos.get(index);
	}
	/**
	 * Position of the first equal photo in insertion order, or -1 if none is stored.
	 */
	public int getPhotoId(EstatePhoto photo) {
		return mPhotos.indexOf(photo);
	}
	public int numPhotos() {
		return mPhotos.size();
	}
	
	public void setPlanningText(String planningText) {
		mPlanningText = planningText;
	}
	public String getPlanningText() {
		return mPlanningText;
	}
	
	public void setMaklareEpost(String epost) {
		mMaklareEpost = epost;
	}
	public String getMaklareEpost() {
		return mMaklareEpost;
	}
	
	public void setMaklareMobilTfn(String tfn) {
		mMaklareMobilTfn = tfn;
	}
	public String getMaklareMobilTfn() {
		return mMaklareMobilTfn;
	}
}
