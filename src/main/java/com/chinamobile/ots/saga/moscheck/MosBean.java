/*
 * Serializable holder for one Mos result, filled by MosCheckHttpExecute.getMosList from downloaded
 * score files and by MosCheckManager.getMos from database rows. Every value is a String that is
 * stored and returned unchanged, with no parsing or checks. Those two callers set only the tag,
 * time and score, so the other fields stay null; toString prints all seventeen fields, nulls
 * included.
 */
package com.chinamobile.ots.saga.moscheck;

import java.io.Serializable;

/**
 * Mos获取结果的实体类
 * 
 */
public class MosBean implements Serializable {

	/**
	 * In getMosList this is taken from the file name, from index 22 up to the last eight
	 * characters; in MosCheckManager.getMos it is column 0 of a database row.
	 */
	private String time;
	/**
	 * In getMosList this is the file name minus its last eight characters, which is also the key
	 * passed to updatemosstatus; in MosCheckManager.getMos it is column 1 of a database row.
	 */
	private String tag;
	private String mode;
	private String level;
	private String sampleRate;
	private String lqo;
	private String minDelay;
	private String maxDelay;
	private String avgDelay;
	private String jitter;
	private String eModelRValue;
	private String pitchReference;
	private String pitchDegraded;
	private String estimatedSampleRate;
	/**
	 * These two fields back the REFRENCE and DEGRADED accessor pairs, whose names differ from the
	 * field names.
	 */
	private String referenceValue;
	private String degradedValue;
	/**
	 * Filled from the MOSLQO entry of a score file by getMosList, or from column 2 of a database
	 * row; getMosLQO reads the separate lqo field, not this one.
	 */
	private String score;

	public String getMosAvgDelay() {
		return avgDelay;
	}

	public String getMosDEGRADED() {
		return degradedValue;
	}

	public String getMosEModelRValue() {
		return eModelRValue;
	}

	public String getMosEstimatedSampleRate() {
		return estimatedSampleRate;
	}

	public String getMosJitter() {
		return jitter;
	}

	/**
	 * 语音质量(LQO)
	 */
	public String getMosLQO() {
		return lqo;
	}

	/**
	 * Mos级别
	 */
	public String getMosLevel() {
		return level;
	}

	public String getMosMaxDelay() {
		return maxDelay;
	}

	public String getMosMinDelay() {
		return minDelay;
	}

	/**
	 * mos方式
	 */
	public String getMosMode() {
		return mode;
	}

	public String getMosPitchDegraded() {
		return pitchDegraded;
	}

	public String getMosPitchReference() {
		return pitchReference;
	}

	public String getMosREFRENCE() {
		return referenceValue;
	}

	public String getMosSampleRate() {
		return sampleRate;
	}

	/**
	 * 语音质量(分数)
	 */
	public String getMosScore() {
		return score;
	}

	/**
	 * 获取Mos标签Tag
	 */
	public String getMosTag() {
		return tag;
	}

	/**
	 * Mos获取时间
	 */
	public String getMosTime() {
		return time;
	}

	public void setMosAvgDelay(String avgDelay) {
		this.avgDelay = avgDelay;
	}

	public void setMosDEGRADED(String degraded) {
		this.degradedValue = degraded;
	}

	public void setMosEModelRValue(String mosEModelRValue) {
		eModelRValue = mosEModelRValue;
	}

	public void setMosEstimatedSampleRate(String mosEstimatedSampleRate) {
		estimatedSampleRate = mosEstimatedSampleRate;
	}

	public void setMosJitter(String mosJitter) {
		jitter = mosJitter;
	}

	public void setMosLQO(String mosLQO) {
		lqo = mosLQO;
	}

	public void setMosLevel(String mosLevel) {
		level = mosLevel;
	}

	public void setMosMaxDelay(String mosMaxDelay) {
		maxDelay = mosMaxDelay;
	}

	public void setMosMinDelay(String mosMinDelay) {
		minDelay = mosMinDelay;
	}

	public void setMosMode(String mosMode) {
		mode = mosMode;
	}

	public void setMosPitchDegraded(String mosPitchDegraded) {
		pitchDegraded = mosPitchDegraded;
	}

	public void setMosPitchReference(String mosPitchReference) {
		pitchReference = mosPitchReference;
	}

	public void setMosREFRENCE(String mosREFRENCE) {
		referenceValue = mosREFRENCE;
	}

	public void setMosSampleRate(String mosSampleRate) {
		sampleRate = mosSampleRate;
	}

	public void setMosScore(String mosScore) {
		score = mosScore;
	}

	public void setMosTag(String mosTag) {
		tag = mosTag;
	}

	public void setMosTime(String mosTime) {
		time = mosTime;
	}

	/**
	 * Labels each value with its accessor name rather than its field name, so for example
	 * degradedValue prints as mosDEGRADED.
	 */
	@Override
	public String toString() {
		return "MosBean [mosTime=" + time + ", mosTag=" + tag + ", mosMode="
				+ mode + ", mosLevel=" + level + ", mosSampleRate="
				+ sampleRate + ", mosLQO=" + lqo + ", mosMinDelay=" + minDelay
				+ ", mosMaxDelay=" + maxDelay + ", mosAvgDelay=" + avgDelay
				+ ", mosJitter=" + jitter + ", mosEModelRValue="
				+ eModelRValue + ", mosPitchReference=" + pitchReference
				+ ", mosPitchDegraded=" + pitchDegraded
				+ ", mosEstimatedSampleRate=" + estimatedSampleRate
				+ ", mosREFRENCE=" + referenceValue + ", mosDEGRADED="
				+ degradedValue + ", mosScore=" + score + "]";
	}

}
