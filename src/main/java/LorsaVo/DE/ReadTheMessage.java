package LorsaVo.DE;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * Reads the MESSAGE extra aloud through TextToSpeech, then finishes.
 */
public class ReadTheMessage extends Activity implements TextToSpeech.OnInitListener {
	
	private TextToSpeech tts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tts = new TextToSpeech(this, this);
	}
	
	@Override
	public void onInit(int status) {
		if(status!=TextToSpeech.SUCCESS){
			finish();
			return;
		}
		// Finishes only once the text is spoken, as shutdown() in onDestroy stops the speech.
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String id) {
			}
			@Override
			public void onDone(String id) {
				finish();
			}
			@Override
			public void onError(String id) {
				finish();
			}
		});
		tts.speak(getIntent().getStringExtra("MESSAGE"), TextToSpeech.QUEUE_FLUSH, null, "MESSAGE");
	}
	
	@Override
	protected void onDestroy() {
		tts.shutdown();
		super.onDestroy();
	}
	
}
