package com.gallavik.ktuonlinestudy;

//Abstract base class for Youtube Id.
public abstract class KTU_YouTubeId {
	protected String mId;
	
	/**
	 * Stores the id as given; there is no validation.
	 */
	public KTU_YouTubeId(String pId) {
		mId = pId;
	}
	
	public String getId() {
		return mId;
	}
}
