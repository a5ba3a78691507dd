/*
 * Holds the summary data of one estate listing, with an optional EstateDetail attached later
 * through setDetail. The constructor sets the numbers to zero, the detail to null and all strings
 * to "", except the image and thumb URLs. The image and thumb setters rewrite the size parameters
 * of a given URL and derive a local file name for it. getGeoPoint converts the stored X and Y
 * through MapCoordUtil, and compareTo orders estates by mOmrade.
 */
package se.meltaren.karlssonuddare.xml;

import com.google.android.maps.GeoPoint;

import se.meltaren.karlssonuddare.map.MapCoordUtil;
import se.meltaren.karlssonuddare.util.PhotoUtilities;

public class EstateInfo implements Comparable<EstateInfo> {
	private String mGid;
	private String mUrl;
	private String mImageUrl;
	private String mThumbUrl;
	private String mImageLocalPath;
	private String mThumbLocalPath;
	private String mKommun;
	private String mOmrade;
	private String mAdress;
	private String mRooms;
	private String mObjektTyp;
	private String mObjektTypText;
	private String mBoendeForm;
	private String mBoendeFormText;
	private String mUpplatForm;
	private String mUpplatFormText;
	/**
	 * Living area as a float and price as an int are the only numeric fields; the others are
	 * strings.
	 */
	private float mBoArea;
	private String mBiArea;
	private String mTomtAreal;
	private String mAvgift;
	private int mPris;
	private String mPrisText;
	private String mBeskrivning;
	private String mNyProd;
	private String mDagensObjekt;
	/**
	 * Raw coordinates, 0.0 by default, that getGeoPoint hands to MapCoordUtil.getLatAndLongFromSwe
	 * as X then Y.
	 */
	private double mX;
	private double mY;

	/**
	 * Null until setDetail is called.
	 */
	private EstateDetail mDetail;

	public EstateInfo() {
		setGid("");
		setUrl("");
		// These two calls change nothing, since the setters ignore null and "". As a result
		// getImageUrl and getThumbUrl return null until a real URL is set.
		setImageUrl("");
		setThumbUrl("");

		setKommun("");
		setOmrade("");
		setAdress("");
		setRooms("");
		setObjektTyp("");
		setObjektTypText("");
		setBoendeForm("");
		setBoendeFormText("");
		setUpplatForm("");
		setUpplatFormText("");
		setBoArea(0.0f);
		setBiArea("");
		setTomtAreal("");
		setAvgift("");
		setPris(0);
		setPrisText("");
		setBeskrivning("");
		setNyProd("");
		setDagensObjekt("");
		setX(0.0);
		setY(0.0);

		setImageLocalPath("");
		setThumbLocalPath("");

		setDetail(null);
	}

	public void setGid(String gid) {
		mGid = gid;
	}
	public String getGid() {
		return mGid;
	}

	public void setUrl(String url) {
		mUrl = url;
	}
	public String getUrl() {
		return mUrl;
	}

	/**
	 * Returns "" when either part is empty, otherwise the address and kommun joined by one space;
	 * for example, "A" and "B" give "A B".
	 */
	public String getFullAdress() {
		if (getAdress().compareTo("") == 0 || getKommun().compareTo("") == 0) return "";

		return getAdress() + " " + getKommun();
	}

	/**
	 * Non-fasad URLs have sizex=320 and sizey=240 replaced by 480 and 360, while fasad URLs get
	 * "&sizex=480&sizey=360" appended. The local name comes from the unmodified URL with an "img"
	 * prefix. Null or "" leaves both the URL and the local path as they were.
	 */
	public void setImageUrl(String url) {
		if (url != null && !url.equals("")) {
			String bildUrl = url;
			if (!bildUrl.contains("fasad")) {
				bildUrl = bildUrl.replace("sizex=320", "sizex=480");
				bildUrl = bildUrl.replace("sizey=240", "sizey=360");
			} else {
				bildUrl += "&sizex=480&sizey=360";
			}

			String fileName = PhotoUtilities.findImageName(url);
			setImageLocalPath("img" + fileName);

			mImageUrl = bildUrl;
		}
	}
	public String getImageUrl() {
		return mImageUrl;
	}

	/**
	 * Same rewrite for thumbnails, with 80 by 60 and a "thumb" prefix, so the thumb and the image
	 * of one picture get distinct local names.
	 */
	public void setThumbUrl(String url) {
		if (url != null && !url.equals("")) {
			String bildUrl = url;
			if (!bildUrl.contains("fasad")) {
				bildUrl = bildUrl.replace("sizex=320", "sizex=80");
				bildUrl = bildUrl.replace("sizey=240", "sizey=60");
			} else {
				bildUrl += "&sizex=80&sizey=60";
			}

			String fileName = PhotoUtilities.findImageName(url);
			setThumbLocalPath("thumb" + fileName);

			mThumbUrl = bildUrl;
		}
	}
	public void setThumbLocalPath(String path) {
		mThumbLocalPath = path;
	}
	public String getThumbLocalPath() {
		return mThumbLocalPath;
	}
	public void setImageLocalPath(String path) {
		mImageLocalPath = path;
	}
	public String getImageLocalPath() {
		return mImageLocalPath;
	}
	public String getThumbUrl() {
		return mThumbUrl;
	}

	public void setKommun(String kommun) {
		mKommun = kommun;
	}
	public String getKommun() {
		return mKommun;
	}

	public void setOmrade(String omrade) {
		mOmrade = omrade;
	}
	public String getOmrade() {
		return mOmrade;
	}

	public void setAdress(String adress) {
		mAdress = adress;
	}
	public String getAdress() {
		return mAdress;
	}

	public void setRooms(String rooms) {
		mRooms = rooms;
	}
	public String getRooms() {
		return mRooms;
	}

	public void setObjektTyp(String objektTyp) {
		mObjektTyp = objektTyp;
	}
	public String getObjektTyp() {
		return mObjektTyp;
	}
	public void setObjektTypText(String objektTypText) {
		mObjektTypText = objektTypText;
	}
	public String getObjektTypText() {
		return mObjektTypText;
	}

	public void setBoendeForm(String boendeForm) {
		mBoendeForm = boendeForm;
	}
	public String getBoendeForm() {
		return mBoendeForm;
	}
	public void setBoendeFormText(String boendeFormText) {
		mBoendeFormText = boendeFormText;
	}
	public String getBoendeFormText() {
		return mBoendeFormText;
	}

	public void setUpplatForm(String upplatForm) {
		mUpplatForm = upplatForm;
	}
	public String getUpplatForm() {
		return mUpplatForm;
	}
	public void setUpplatFormText(String upplatFormText) {
		mUpplatFormText = upplatFormText;
	}
	public String getUpplatFormText() {
		return mUpplatFormText;
	}
	
	public void setBoArea(float boArea) {
		mBoArea = boArea;
	}
	public float getBoArea() {
		return mBoArea;
	}

	public void setBiArea(String biArea) {
		mBiArea = biArea;
	}
	public String getBiArea() {
		return mBiArea;
	}

	public void setTomtAreal(String tomtAreal) {
		mTomtAreal = tomtAreal;
	}
	public String getTomtAreal() {
		return mTomtAreal;
	}

	public void setAvgift(String avgift) {
		mAvgift = avgift;
	}
	public String getAvgift() {
		return mAvgift;
	}

	public void setPris(int pris) {
		mPris = pris;
	}
	public int getPris() {
		return mPris;
	}
	public void setPrisText(String prisText) {
		mPrisText = prisText;
	}
	public String getPrisText() {
		return mPrisText;
	}

	public void setBeskrivning(String beskrivning) {
		mBeskrivning = beskrivning;
	}
	public String getBeskrivning() {
		return mBeskrivning;
	}

	public void setNyProd(String nyProd) {
		mNyProd = nyProd;
	}
	public String getNyProd() {
		return mNyProd;
	}

	public void setDagensObjekt(String dagensObjekt) {
		mDagensObjekt = dagensObjekt;
	}
	public String getDagensObjekt() {
		return mDagensObjekt;
	}

	public void setX(double x) {
		mX = x;
	}
	public double getX() {
		return mX;
	}

	public void setY(double y) {
		mY = y;
	}
	public double getY() {
		return mY;
	}
	
	public GeoPoint getGeoPoint() {
		return MapCoordUtil.getLatAndLongFromSwe(getX(), getY());
	}

	public void setDetail(EstateDetail detail) {
		mDetail = detail;
	}

	public EstateDetail getDetail() {
		return mDetail;
	}

	@Override
	public String toString() {
		// Area and raw price; for example, area "A" and price 1500000 give "A - 1500000".
		return getOmrade() + " - " + getPris();
	}

	/**
	 * Orders by mOmrade alone through String.compareTo, which compares case-sensitively by
	 * character code, so estates in the same area compare as 0.
	 */
	public int compareTo(EstateInfo estate) {
		return this.mOmrade.compareTo(estate.getOmrade());
	}
}
