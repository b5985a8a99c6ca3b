/*
 * Handles broadcasts for a push client and sends each one to a handler chosen by its action
 * string. Action names and extra keys come from a table that a static initializer builds once when
 * the class loads. In onReceive, a null intent, an unreadable action, a failed permission check or
 * a null action ends the call before any handler runs. The branches are tested in a fixed order,
 * and some match by prefix, so moving them can change which handler an action reaches. The
 * handlers share static state with other classes: pendingMessage, DownloadWorker.networkAvailable
 * and the PushService flags.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.AppPermissionChecker;
import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.data.ApkDownloadTask;
import cn.jpush.android.data.DownloadReporter;
import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.data.MessageFactory;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.NetworkUtil;
import cn.jpush.android.util.Prefs;
import cn.jpush.android.util.ProcessHelper;
import cn.jpush.android.util.StringUtil;
import cn.jpush.android.util.Logger;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Forty-seven entries that the static initializer fills once. Every action name, extra key,
	 * permission suffix and toast fragment below is read from here by index.
	 */
	private final static String strings[];
	/**
	 * A download held here is resumed through NotificationHelper.resumeDownload each time the
	 * connectivity branch sees a CONNECTED state; this class only reads the field.
	 */
	public static DownloadTask pendingMessage;
	
	// Decodes the obfuscated string table
	static 
	{
		// Slot 0 is filled first through the default case, because step starts at -1. Steps 0 to
		// 45 then fill slots 1 to 46, so exactly 47 slots are used.
		String[] decoded = new String[47];
		String encoded = "";
		int step = -1;
		int index = 0;
		outer:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos;
			int decoding;
			// Both paths lead to the XOR pass before any length check can store the string, so
			// each character is transformed once.
			if (length <= 1) {
				pos = 0;
				decoding = 1;
			} else {
				pos = 0;
				decoding = 0;
			}
			while (true) {
				if (decoding != 0) {
					int keyPos = pos;
					// Each pass of this loop transforms one character and then leaves, because
					// length is nonzero. Control then returns to the length check, so the string
					// is processed one character per round.
					while (true) {
						char c = chars[pos];
						int key;
						// The key repeats every five positions: 31, 25, 37, 56, 38. For example,
						// position 7 gives 7 % 5 = 2, so the key is 37. XOR with the same key
						// undoes itself.
						switch (keyPos % 5) {
						case 0:
							key = 31;
							break;
						case 1:
							key = 25;
							break;
						case 2:
							key = 37;
							break;
						case 3:
							key = 56;
							break;
						default:
							key = 38;
							break;
						}
						chars[pos] = (char) (c ^ key);
						keyPos++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = keyPos;
					decoding = 0;
					continue;
				}
				// Once pos reaches the length, every character has been transformed, and the
				// result is interned and stored in the slot that step selects.
				if (length <= pos) {
					String value = new String(chars).intern();
					// step works as a state counter: each case stores the value at index, moves
					// index to the next slot and loads the next input. The cases must stay in
					// order or the slots would shift against every index used in onReceive.
					switch (step) {
					case 0:
						decoded[index] = value;
						index = 2;
						encoded = "";
						step = 1;
						break;
					case 1:
						decoded[index] = value;
						index = 3;
						encoded = "";
						step = 2;
						break;
					case 2:
						decoded[index] = value;
						index = 4;
						encoded = "";
						step = 3;
						break;
					case 3:
						decoded[index] = value;
						index = 5;
						encoded = "";
						step = 4;
						break;
					case 4:
						decoded[index] = value;
						index = 6;
						encoded = "";
						step = 5;
						break;
					case 5:
						decoded[index] = value;
						index = 7;
						encoded = "";
						step = 6;
						break;
					case 6:
						decoded[index] = value;
						index = 8;
						encoded = "";
						step = 7;
						break;
					case 7:
						decoded[index] = value;
						index = 9;
						encoded = "";
						step = 8;
						break;
					case 8:
						decoded[index] = value;
						index = 10;
						encoded = "";
						step = 9;
						break;
					case 9:
						decoded[index] = value;
						index = 11;
						encoded = "";
						step = 10;
						break;
					case 10:
						decoded[index] = value;
						index = 12;
						encoded = "";
						step = 11;
						break;
					case 11:
						decoded[index] = value;
						index = 13;
						encoded = "";
						step = 12;
						break;
					case 12:
						decoded[index] = value;
						index = 14;
						encoded = "";
						step = 13;
						break;
					case 13:
						decoded[index] = value;
						index = 15;
						encoded = "";
						step = 14;
						break;
					case 14:
						decoded[index] = value;
						index = 16;
						encoded = "";
						step = 15;
						break;
					case 15:
						decoded[index] = value;
						index = 17;
						encoded = "";
						step = 16;
						break;
					case 16:
						decoded[index] = value;
						index = 18;
						encoded = "";
						step = 17;
						break;
					case 17:
						decoded[index] = value;
						index = 19;
						encoded = "";
						step = 18;
						break;
					case 18:
						decoded[index] = value;
						index = 20;
						encoded = "";
						step = 19;
						break;
					case 19:
						decoded[index] = value;
						index = 21;
						encoded = "";
						step = 20;
						break;
					case 20:
						decoded[index] = value;
						index = 22;
						encoded = "";
						step = 21;
						break;
					case 21:
						decoded[index] = value;
						index = 23;
						encoded = "";
						step = 22;
						break;
					case 22:
						decoded[index] = value;
						index = 24;
						encoded = "";
						step = 23;
						break;
					case 23:
						decoded[index] = value;
						encoded = "";
						step = 24;
						index = 25;
						break;
					case 24:
						decoded[index] = value;
						index = 26;
						encoded = "";
						step = 25;
						break;
					case 25:
						decoded[index] = value;
						index = 27;
						encoded = "";
						step = 26;
						break;
					case 26:
						decoded[index] = value;
						index = 28;
						encoded = "";
						step = 27;
						break;
					case 27:
						decoded[index] = value;
						index = 29;
						encoded = "";
						step = 28;
						break;
					case 28:
						decoded[index] = value;
						index = 30;
						encoded = "";
						step = 29;
						break;
					case 29:
						decoded[index] = value;
						encoded = "";
						step = 30;
						index = 31;
						break;
					case 30:
						decoded[index] = value;
						index = 32;
						encoded = "";
						step = 31;
						break;
					case 31:
						decoded[index] = value;
						index = 33;
						encoded = "";
						step = 32;
						break;
					case 32:
						decoded[index] = value;
						index = 34;
						encoded = "";
						step = 33;
						break;
					case 33:
						decoded[index] = value;
						index = 35;
						encoded = "";
						step = 34;
						break;
					case 34:
						decoded[index] = value;
						encoded = "";
						step = 35;
						index = 36;
						break;
					case 35:
						decoded[index] = value;
						encoded = "";
						step = 36;
						index = 37;
						break;
					case 36:
						decoded[index] = value;
						encoded = "";
						step = 37;
						index = 38;
						break;
					case 37:
						decoded[index] = value;
						encoded = "";
						step = 38;
						index = 39;
						break;
					case 38:
						decoded[index] = value;
						encoded = "";
						step = 39;
						index = 40;
						break;
					case 39:
						decoded[index] = value;
						encoded = "";
						step = 40;
						index = 41;
						break;
					case 40:
						decoded[index] = value;
						encoded = "";
						step = 41;
						index = 42;
						break;
					case 41:
						decoded[index] = value;
						encoded = "";
						step = 42;
						index = 43;
						break;
					case 42:
						decoded[index] = value;
						encoded = "";
						step = 43;
						index = 44;
						break;
					case 43:
						decoded[index] = value;
						encoded = "";
						step = 44;
						index = 45;
						break;
					case 44:
						decoded[index] = value;
						index = 46;
						encoded = "";
						step = 45;
						break;
					case 45:
						decoded[index] = value;
						// The static field is assigned only after all 47 slots are filled, and the
						// labelled break then leaves both loops.
						strings = decoded;
						break outer;
					default:
						decoded[index] = value;
						encoded = "";
						step = 0;
						index = 1;
						break;
					}
					break;
				}
				decoding = 1;
			}
		}
	}	

	/**
	 * Runs on the receiver's thread for each broadcast. It tests the action against the string
	 * table in order and returns after the first handler that matches.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent == null){
			return;
		}

        String action;
        // Any NullPointerException while the action is read or logged ends the call quietly, so
        // the handlers never see a partly read intent.
        try{
		action = intent.getAction();
        new StringBuilder(PushReceiver.strings[19])
        .append(action).toString();
        Logger.debug();
        } catch (NullPointerException e) {
        	 Logger.debug();
             return;
        }
		// This gate runs before the null-action check, so without permission nothing is
		// dispatched, whatever the action.
		boolean isPermitted = AppPermissionChecker.isPermitted(context.getApplicationContext());
		if (!isPermitted){
			return;
		}
		
		if(action == null){
            return;
        }
		
		// Prefs.init runs before ProcessHelper.refresh. A restart is scheduled 500 ms later only
		// when PushService reports the alarm as enabled; otherwise the call only logs.
		if(action.equals(PushReceiver.strings[14])){
            Prefs.init(context);
            ProcessHelper.refresh(context);
            if(PushService.getAlarmEnabled()){
            	ServiceInterface.restartDelayed(context, 500);
            } else {
            	Logger.info();
            }
            return;
        }else if(action.equals(PushReceiver.strings[38])){
        	// The package name is the intent's data string with the strings[2] prefix removed.
        	String pkgName = intent.getDataString().replace(PushReceiver.strings[2], "");
        	// The stored record is read before the service is told about the package, and the
        	// report below depends on that record.
        	String msgId = DownloadReporter.getRecord(context, pkgName);
			ServiceInterface.execute(context, ServiceIntents.ofInstalledPackage(pkgName));
			try {
				if(!TextUtils.isEmpty(msgId)){
					// The record is split into fields: the first is the message id, the optional
					// second is surl and the optional third is the title. Missing fields stay
					// empty strings. The id is always reported with status 1002.
					String[] ids = msgId.split("");
					if(ids.length <= 0){
						return;
					}
					String id = ids[0];
					ServiceInterface.reportStatus(id, 1002, context);
					
					String surl = "";
					String title = "";
					if(ids.length >= 2){
						surl = ids[1];
					}
					if(ids.length >= 3){
						title = ids[2];
					}
					Logger.error();
					// An install check runs only when surl differs from strings[36]. If
					// NetworkUtil.isInstalled returns false, status 1100 is reported as well.
					if(!surl.equals(PushReceiver.strings[36])){
						boolean installed = NetworkUtil.isInstalled(context, pkgName, surl);
						if(!installed){
	                    	Logger.debug();
	                    	ServiceInterface.reportStatus(id, 1100, context);
	                    }
					}
					// The notification shows the title, or the message id when the title is empty.
					String string = title;
					if(StringUtil.isEmpty(string)){
						string = id;
					}
					NotificationHelper.onAppInstalled(context, string);
				}
			} catch (Exception e) {
				e.getMessage();
				Logger.error();
			}
			
        }else if(action.equals(PushReceiver.strings[17])){
        	String pkgName = intent.getDataString().replace(PushReceiver.strings[2], "");
			ServiceInterface.execute(context, ServiceIntents.ofChangedPackage(pkgName));
        	return;
        }else if(action.equals(PushReceiver.strings[16])){
            // Both PushService.privateMode and the alarm flag must be true for the immediate
            // restart; otherwise the broadcast is ignored.
            if(PushService.privateMode && PushService.getAlarmEnabled()){
            	ServiceInterface.restart(context);
            }
            return;
        }else if(action.equals(PushReceiver.strings[0])){
        	// Only APK tasks are handled. Status 1015 is reported, then the install activity
        	// starts on the task's file with MIME type strings[11]. The cast relies on isApk()
        	// being true only for ApkDownloadTask instances.
        	DownloadTask task = (DownloadTask) intent.getSerializableExtra(PushReceiver.strings[30]);
        	if(task != null && task.isApk()){
        		ServiceInterface.reportStatus(task.messageId, 1015, context);
        		ApkDownloadTask apkTask = (ApkDownloadTask) task;
				Intent open = new Intent();
				open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				open.setAction(PushReceiver.strings[24]);
				open.setDataAndType(Uri.fromFile(new File(apkTask.filePath)), PushReceiver.strings[11]);
				context.startActivity(open);
        	}
        	return;
        }else if(action.startsWith(PushReceiver.strings[45])){
        	 int nNotifyId = intent.getIntExtra(PushReceiver.strings[37], 0);
			 new StringBuilder(PushReceiver.strings[6])
    		 .append(nNotifyId).toString();
    		 Logger.debug();
			 
			// A notify id of 0 (also the default when the extra is absent) requires push to be
			// running and the network to be connected. A nonzero id skips both checks.
			if(nNotifyId == 0){
				if(ServiceInterface.isPushStopped(context)){
					Logger.info();
					return;
				}
				if(!NetworkUtil.isConnected(context)){
					Logger.info();
					return;
				}
			}
				
    		 String appKey = intent.getStringExtra(PushReceiver.strings[8]);
    		 if(StringUtil.isEmpty(appKey)){
    			 return;
    		 }
			 
			 String nMid 	= intent.getStringExtra(PushReceiver.strings[10]);
			 String title 	= intent.getStringExtra(PushReceiver.strings[1]);
			 String content = intent.getStringExtra(PushReceiver.strings[3]);
			 // A null message means creation failed, and nothing is saved or aborted. A message
			 // flagged requiresUpdate is marked updated and saved before the broadcast is stopped.
			 PushMessage msg = MessageFactory.create(context, appKey, title, nMid, content);
			 if(msg == null){
				 Logger.warn();
				 return;
			 }
			 if(msg.requiresUpdate){
				 msg.updated = true;
				 MessageFactory.save(context, msg);
			 }
			 // Stops an ordered broadcast here, so lower-priority receivers do not get it.
			 abortBroadcast();
			 return;
    	 }else if(action.startsWith(PushReceiver.strings[42])){
    		 
    		 // The boolean extra chooses between showing a toast and forwarding the intent as a
    		 // new broadcast.
    		 boolean nShowToast = intent.getBooleanExtra(PushReceiver.strings[41], false);
     		 if(nShowToast){
     			String sToast  = intent.getStringExtra(PushReceiver.strings[43]);
     			int network = intent.getIntExtra(PushReceiver.strings[23], -1);
				// A network value of -1, which is also the default when the extra is missing,
				// shows a plain toast. realText replaces the toast text only when it is non-empty.
				if(network == -1){//for other toast
					
					String realText = intent.getStringExtra(PushReceiver.strings[33]);
					Toast toast = Toast.makeText(context, sToast, Toast.LENGTH_LONG);
					View view = toast.getView();
					// The text is restyled only when the toast view is a LinearLayout whose first
					// child is a TextView; otherwise the default toast is shown unchanged.
					if(view instanceof LinearLayout){
						LinearLayout parent = (LinearLayout) view;
						View vt = parent.getChildAt(0);
						if(vt instanceof TextView){
							TextView text = (TextView) vt;
							if(!StringUtil.isEmpty(realText)){
								text.setText(realText);
							}
							text.setTextSize(13);
						}
					}
					toast.show();
					return;
				}
				 if(StringUtil.isEmpty(sToast)){
					return;
				}
				 
				String middle = PushReceiver.strings[44];
				String end    = PushReceiver.strings[5];
			 	String last   = PushReceiver.strings[39];
			 	String lastend = PushReceiver.strings[40];
				// Network types 1 and 2 swap the end and lastend fragments. Every other value
				// keeps the defaults from strings[5] and strings[40].
				switch(network){
				default:
					break;
				case 1:
					end = PushReceiver.strings[22];
					last = PushReceiver.strings[39];
					lastend = PushReceiver.strings[31];
					break;
					
				case 2: 
					end = PushReceiver.strings[21];
					last = PushReceiver.strings[39];
					lastend = PushReceiver.strings[15];
					break; 
				} 
				// The span offsets below are computed from these fragment lengths, so the order in
				// which they are appended must stay fixed.
				StringBuilder builder = new StringBuilder();
				builder.append(middle).append(sToast)
				.append(end).append(last).append(lastend)
				.append(PushReceiver.strings[25]);
			
				String all = builder.toString();
				SpannableStringBuilder ssb = new SpannableStringBuilder(all);

				// Example: middle of 4, sToast of 6, end of 8, last of 3 and lastend of 5
				// characters give spans 4–10 over sToast, 12–18 over end without its first two
				// characters, and 21–26 exactly over lastend.
				int start = middle.length();
				int end2  = start + sToast.length();
				int newTextColor = 0xff3197ff;
				ssb.setSpan(new ForegroundColorSpan(newTextColor), start, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = end2 + 2;
				end2 = start + end.length() - 2;
				ssb.setSpan(new ForegroundColorSpan(newTextColor), start, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = end2 + last.length();
				end2 = start + lastend.length();
				ssb.setSpan(new ForegroundColorSpan(newTextColor), start, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
				// The toast is created with the raw text, and the spanned text then replaces it in
				// the inner TextView when that view is found.
				Toast toast = Toast.makeText(context, sToast, Toast.LENGTH_LONG);
				View view = toast.getView();
				if(view instanceof LinearLayout){
					LinearLayout parent = (LinearLayout) view;
					View vt = parent.getChildAt(0);
					if(vt instanceof TextView){
						TextView text = (TextView) vt;
						if(ssb != null){
							text.setText(ssb);
						}
						text.setTextSize(13);
					}
				}
				toast.show();
     		 }else{
     			  
     			 // When a package name is present, status 1000 may be reported for it, depending
     			 // on the message type extra, before the intent is forwarded.
     			 String packageName = intent.getStringExtra(PushReceiver.strings[27]);
  				 
				if(!StringUtil.isEmpty(packageName)){
             		 
					 String msgType = intent.getStringExtra(PushReceiver.strings[9]);
					 new StringBuilder(PushReceiver.strings[46])
					 .append(msgType).toString();
					 Logger.debug();
					 
					 boolean notifyMsg = null != msgType &&  
	            			 "".equals(msgType);
					 if(!true == notifyMsg)
					 ServiceInterface.reportStatus(packageName, 1000, context);
				
				}
				 // Forwarding needs at least one receiver for action strings[34]. Without one, the
				 // problem is logged and reported, and no broadcast is sent.
				 boolean fulfill = NetworkUtil.hasReceiver(context,
						 PushReceiver.strings[34], true);
	      		 if(!fulfill){
	      			Logger.log(PushReceiver.strings[29], PushReceiver.strings[20]);
	      			NetworkUtil.reportMissingReceiver(context);
	      			return;
				}
				 
				// All extras are copied. The category is the target package from the extra, or
				// this app's package when that extra is empty. Only receivers holding the
				// permission named by the category plus strings[4] get the broadcast.
				Intent broad = new Intent(PushReceiver.strings[34]);
				broad.putExtras(intent.getExtras());
				String targetPkg = intent.getStringExtra(PushReceiver.strings[18]);
				String category = StringUtil.isEmpty(targetPkg) ? context.getPackageName() : targetPkg;
				broad.addCategory(category);
				
				new StringBuilder(PushReceiver.strings[7])
				.append(category).toString();
				Logger.info();
				context.sendBroadcast(broad, category+PushReceiver.strings[4]);	
     		 }
    		 return;
    	 }else if(action.equalsIgnoreCase(PushReceiver.strings[13])){
    		 // Connectivity handling needs the NetworkInfo extra; a missing one ends the call.
    		 NetworkInfo nInfo = (NetworkInfo) intent.getParcelableExtra(PushReceiver.strings[32]);
		        if (nInfo == null) {
		            return;
		        }
		        new StringBuilder(PushReceiver.strings[35])
                .append(nInfo.toString()).toString();
		        Logger.debug();
		        // A failover flag is handled the same as a disconnect, before the state is
		        // checked.
		        boolean isFailover = intent
		                .getBooleanExtra(PushReceiver.strings[12], false);
		        if (isFailover) {
		            Logger.verbose();
		            DownloadWorker.networkAvailable = false;
		            ServiceInterface.onNetworkDisconnected(context);
		            return;
		        }
		        
				// 新的网络连接成功建立
                if (NetworkInfo.State.CONNECTED == nInfo.getState() ) {
                    ServiceInterface.onNetworkConnected(context);
                    Logger.verbose();
                    DownloadWorker.networkAvailable = true;
					if(DownloadService.hasQueuedTasks()){
			        	DownloadService.dispatchQueuedTasks(context);
			        }
					if(PushService.sslEnabled){
						ServiceInterface.restartDelayed(context, 3000);
					}
					if(pendingMessage != null){
						NotificationHelper.resumeDownload(context, pendingMessage);
					}
                    return;
                }
                
                // 一个网络连接断开
                if (NetworkInfo.State.DISCONNECTED == nInfo.getState()) {
                    Logger.verbose();
                    DownloadWorker.networkAvailable = false;
                    ServiceInterface.onNetworkDisconnected(context);
                    return;
                }
				
				// Any other network state, such as connecting, is only logged.
				new StringBuilder(PushReceiver.strings[28])
				.append(nInfo.getState()).append(PushReceiver.strings[26]).toString();
                Logger.verbose();
				return;
    	 }   	 
        
	}

	
}
