/*
 * Settles the searcher's flag for a finished file: success removes the key, and failure sets it to
 * true so the next scan retries it.
 */
package com.chinamobile.ots.saga.report.uploadwav;

class WavUploadListener implements IUploadWavListener
{
	final FileSearchingWav searcher;

	WavUploadListener(FileSearchingWav searcher)
	{
		this.searcher = searcher;
	}

	@Override
	public void onUploadFinish(boolean isUpload, String[] filenames)
	{

		if (isUpload)
		{
			searcher.prefs.setBoolean(filenames[0], false);
			
			searcher.prefs.removeKey(filenames[0]);
			
		} else
		{
			searcher.prefs.setBoolean(filenames[0], true);
		}

	}
}
