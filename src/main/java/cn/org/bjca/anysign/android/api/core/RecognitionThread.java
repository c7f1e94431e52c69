/*
 * Background thread that runs OCR recognition of the collected strokes against the expected
 * character and stores the result string on the dialog. It then tells the update handler: what 1
 * when the result is "0", otherwise what 3.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

class RecognitionThread extends Thread {
	final RecognizeHandler handler;
	final StringBuilder strings;
	final String word;

	RecognitionThread(RecognizeHandler handler, StringBuilder strings, String word) {
		super();
		this.handler = handler;
		this.strings = strings;
		this.word = word;
	}

	@Override
	public void run() {
		// commitmentText is written on this thread and read by ResultHandler's what 3 to choose
		// its toast.
		handler.owner.commitmentText = BJCAAnySignOCRObj.getSingleton().recognition(strings, word);
		if(handler.owner.commitmentText.equals("0")){
			handler.owner.updateHandler.sendEmptyMessage(1);
		}else{
			handler.owner.updateHandler.sendEmptyMessage(3);
		}
	}

}
