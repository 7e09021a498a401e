/*
 * Runs one queued file download for a loader service when a Handler delivers a message. Mode 0
 * reads the request options from the Intent in message.obj and picks the URL at index arg2 of the
 * service's urls list. It then loads the file, leaves the foreground state and stops the service
 * once the last URL has been handled. Any other mode returns false.
 */
package app.loader;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;

import welrarix.casesimulatorultimate.insp.fileloader.core.FileLoadRequest;
import welrarix.casesimulatorultimate.insp.fileloader.service.LoaderService;

public final class MessageHandler implements Handler.Callback {
	public final int mode;
	
	public final Object target;
	
	@Override
	public final boolean handleMessage(Message message) {
		switch (mode) {
			case 0:
				Intent intent = (Intent) message.obj;
				// arg2 is the position in service.urls; arg1 is the start id that is later passed
				// to stopSelf.
				final int index = message.arg2;
				final LoaderService service = (LoaderService) target;
				LoaderService.promoteToForeground(service, intent);
				String url = (String) service.urls.get(index);
				String targetPath = intent.getStringExtra("path");
				ResultReceiver receiver = intent.getParcelableExtra("receiver");
				FileLoadRequest request = new FileLoadRequest();
				request.retryCount = 1;
				request.threadCount = 1;
				request.skipIfExist = intent.getBooleanExtra("skit_if_exist", false);
				request.breakIfError = intent.getBooleanExtra("break_if_error", false);
				int redownloads = intent.getIntExtra("redownload_count", 0);
				// The retry count stays 1 unless the intent gives a positive redownload_count.
				if (redownloads > 0) request.retryCount = redownloads;
				request.load(targetPath, url, receiver, true);
				// stopForeground(true) removes the notification, so it stays only when
				// view_notification_on_finish is true.
				service.stopForeground(!intent.getBooleanExtra("view_notification_on_finish", false));
				// With three URLs, only index 2 stops the service, using the start id from arg1.
				if (index == service.urls.size() - 1) service.stopSelf(message.arg1);
				return true;
			default:
				// Returning false lets the Handler's own handling run.
				return false;
		}
	}
	
	public MessageHandler(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}
}
