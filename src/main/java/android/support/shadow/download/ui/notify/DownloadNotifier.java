/*
 * Shows and updates one notification per download, tagged with the download's URL and id 0, so
 * each download replaces only its own entry. updateNotification reads the DownloadInfo's status
 * and progress and fills a custom RemoteViews layout. For two statuses it attaches a PendingIntent
 * that passes the URL to AppDownloadHandlerService. A per-URL timestamp map keeps each
 * notification's time fixed from its first post, so repeated progress updates don't reorder it.
 */
package android.support.shadow.download.ui.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.service.AppDownloadHandlerService;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.braleria.drawsth.standalone.free.android.R;

import java.util.HashMap;

public class DownloadNotifier {
	public static DownloadNotifier instance;
	private final Context appContext;
	private final NotificationManager notificationManager;

	/**
	 * Lazily creates the single shared instance under a class lock; the first caller's context
	 * only supplies its application context, and later contexts are ignored.
	 */
	public static DownloadNotifier getInstance(Context context) {
		if (instance == null) {
			synchronized (DownloadNotifier.class) {
				if (instance == null) {
					instance = new DownloadNotifier(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public DownloadNotifier(Context context) {
		this.appContext = context.getApplicationContext();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	/**
	 * Entries are only ever added here, never removed, so a URL posted again after a cancel keeps
	 * its first timestamp.
	 */
	private final HashMap<String, Long> whenByUrl = new HashMap<String, Long>();

	public void updateNotification(final DownloadInfo info) {
		final Context appContext = this.appContext;
		// Any exception, including one from a null info, is printed and no notification is posted.
		try {
			// Status 1 removes the notification tagged with this URL and stops.
			if (info.status == 1) {
				notificationManager.cancel(info.rawurl, 0);
				return;
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
			builder.setAutoCancel(true);
			long when;
			if (whenByUrl.containsKey(info.rawurl)) {
				when = whenByUrl.get(info.rawurl);
			} else {
				when = System.currentTimeMillis();
				whenByUrl.put(info.rawurl, when);
			}
			builder.setWhen(when);

			RemoteViews remoteView = new RemoteViews(appContext.getPackageName(), R.layout.bc);
			remoteView.setTextViewText(R.id.p5, info.title);

			// Statuses other than 2, 4 and 5 leave icon at 0 and set no status text; for status 4
			// with progress 37 the text reads "37%".
			int icon = 0;
			switch (info.status) {
				case 2:
					icon = android.R.drawable.stat_sys_download_done;
					remoteView.setTextViewText(R.id.oj, "立即安装");
					break;
				case 4:
					icon = android.R.drawable.stat_sys_download;
					remoteView.setTextViewText(R.id.oj, info.progress + "%");
					break;
				case 5:
					icon = android.R.drawable.stat_sys_warning;
					remoteView.setTextViewText(R.id.oj, "暂停");
					break;
			}

			builder.setSmallIcon(icon);
			// The maximum is 100, so info.progress is treated as a percentage.
			remoteView.setProgressBar(R.id.je, 100, info.progress, false);

			// Both intents use request code 0 with FLAG_UPDATE_CURRENT; PendingIntent matching
			// ignores extras, so a newer post with the same action updates the URL extra in
			// intents already handed to earlier notifications.
			if (info.status == 5) {
				Intent intent = new Intent(appContext, AppDownloadHandlerService.class);
				intent.setAction("com.pelraria.walkmonkey.APP_DOWNLOAD_CONTINUE");
				intent.putExtra("extra_raw_url", info.rawurl);
				builder.setContentIntent(PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			} else if (info.status == 2) {
				Intent intent = new Intent(appContext, AppDownloadHandlerService.class);
				intent.setAction("com.pelraria.walkmonkey.APP_DOWNLOAD_INSTALL");
				intent.putExtra("extra_raw_url", info.rawurl);
				builder.setContentIntent(PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}

			Notification notification = builder.build();
			// Assigning contentView after build() replaces whatever layout the builder produced
			// with the custom view.
			notification.contentView = remoteView;
			notificationManager.notify(info.rawurl, 0, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
