package LorsaVo.DE;

import android.app.IntentService;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Runs doReminderWork() while a partial wake lock is held, so the device stays awake until the
 * reminder is handled.
 */
public abstract class WakeIntentService extends IntentService {
	
	public WakeIntentService(String name){
		super(name);
	}
	
	abstract void doReminderWork(Intent intent);
	
	@Override
	protected final void onHandleIntent(Intent intent) {
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LorsaVo.DE:Erinnerung");
		lock.acquire();
		try {
			doReminderWork(intent);
		} finally {
			lock.release();
		}
	}
	
}
