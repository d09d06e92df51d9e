/*
 * Lists saved records from RecordDatabase in reverse query order inside a swipe list, shown in a
 * popup on the right of a preview area that holds an image view and a video view. Each row's swipe
 * menu can preview, share, export or delete the record. Previews and shares work on copies of the
 * stored file, renamed with .jpg or .mp4, kept in tempFile and shareFile. The records list is
 * shared by the adapter, the menu actions and the clear dialog, and is reloaded and re-reversed
 * after any deletion. The popup is opened from onResume after a short delay.
 */
package com.mimero.pvus_android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.format.FormatUtils;
import app.ui.AppUtils;
import app.core.ui.adapter.SwipeListAdapter;
import app.core.ui.adapter.ViewHolder;
import app.core.ui.data.ImageRecord;
import app.core.ui.data.RecordDatabase;
import app.core.ui.media.MediaScanner;

import com.contec.CMS1600VET.R;
import com.mimero.pvus_android.list.SwipeLayout;
import com.mimero.pvus_android.list.SwipeListView;
import com.mimero.pvus_android.matrix_view.MatrixView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataActivity extends AppCompatActivity implements OnClickListener{
	
	public PopupWindow popupWindow;
	public View popupView;
	
	public ImageButton backButton;
	public ImageButton showButton;
	public MatrixView matrixView;
	public VideoView videoView;
	
	public SwipeListAdapter<ImageRecord> adapter;
	public List<ImageRecord> records;
	
	/**
	 * Row backgrounds cycle every four positions: two blue tints, then two green tints.
	 */
	public int rowColor0 = Color.argb(20, 0, 0, 255);
	public int rowColor1 = Color.argb(33, 0, 0, 255);
	public int rowColor2 = Color.argb(26, 0, 255, 0);
	public int rowColor3 = Color.argb(50, 0, 255, 0);
	
	/**
	 * Created with the activity, so delayed posts run on the thread that built it.
	 */
	public Handler handler = new Handler();
	
	//预览和分享用到的临时文件
	public File shareFile;
	/**
	 * Holds the latest preview copy; each new preview deletes the previous one before replacing
	 * it.
	 */
	public File tempFile;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data);
		
		backButton = (ImageButton) findViewById(R.id.data_back);
		backButton.setOnClickListener(this);
		findViewById(R.id.data_back_tx).setOnClickListener(this);
		
		showButton = (ImageButton) findViewById(R.id.btn_data_show);
		showButton.setOnClickListener(this);
		
		TextView titleView = (TextView) findViewById(R.id.data_title);
		matrixView = (MatrixView) findViewById(R.id.data_show_image);
		matrixView.init();
		videoView = (VideoView) findViewById(R.id.data_show_video);
		
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoView);
		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
		
		// Order from queryAll is reversed, so the last record it returns is shown first.
		records = new ArrayList<ImageRecord>();
		records.addAll(RecordDatabase.getInstance(this).queryAll());
		Collections.reverse(records);
		
		adapter = new SwipeListAdapter<ImageRecord>(this, records) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// A new row is inflated and its views are cached in a ViewHolder only when no
				// recycled view is available; otherwise the cached holder is reused.
				if(convertView == null) {
					holder = new ViewHolder();
	    			convertView = View.inflate(DataActivity.this, R.layout.db_list_item, null);
	    			holder.idView = (TextView) convertView.findViewById(R.id.db_item_id);
	    			holder.nameView = (TextView) convertView.findViewById(R.id.db_item_name);
	    			holder.ageView = (TextView) convertView.findViewById(R.id.db_item_age);
	    			holder.sexView = (TextView) convertView.findViewById(R.id.db_item_sex);
	    			holder.timeView = (TextView) convertView.findViewById(R.id.db_item_time);
	    			holder.imageView = (ImageView) convertView.findViewById(R.id.db_item_image);
	    			convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				// Colour is picked by position modulo 4; for example, position 5 gives 1 and so
				// rowColor1.
				if (position % 4 == 0) {
			        convertView.setBackgroundColor(rowColor0);
			    } else if (position % 4 == 1) {
			        convertView.setBackgroundColor(rowColor1);
			    } else if (position % 4 == 2) {
			        convertView.setBackgroundColor(rowColor2);
			    } else {
			        convertView.setBackgroundColor(rowColor3);
			    }
				
				bindPosition(convertView, position);
				
				// A recycled row may still be swiped open, so it is closed before being rebound.
				if(convertView instanceof SwipeLayout){
					((SwipeLayout)convertView).close();
				}
				
				// The ids set here are what onMenuClick compares to decide which action was
				// tapped.
				View textView1 = createActionView(getResources().getString(R.string.view), Color.parseColor("#007CDF"), R.id.tv_view);
				View textView2 = createActionView(getResources().getString(R.string.share), Color.parseColor("#0A6FD2"), R.id.tv_share);
				View textView3 = createActionView(getResources().getString(R.string.export), Color.parseColor("#1464DC"), R.id.tv_export);
				View textView4 = createActionView(getResources().getString(R.string.delete), Color.parseColor("#FD3C30"), R.id.tv_delete);

			    addMenuItem(convertView, textView1);
			    addMenuItem(convertView, textView2);
			    addMenuItem(convertView, textView3);
			    addMenuItem(convertView, textView4);
				
				// Empty id or name shows as "--", as does an age of zero or less.
				String id = records.get(position).patientId;
				if(id.isEmpty()){id = "--";}
				String name = records.get(position).name;
				if(name.isEmpty()){name = "--";}
				String age = FormatUtils.newBuilder("").append(records.get(position).age).toString();
				if(records.get(position).age <= 0){age = "--";}
						
				holder.idView.setText(id);
				holder.nameView.setText(name);
				holder.ageView.setText(age);
				// A sex value of 1 shows as Male; every other value shows as Female.
				String sex = records.get(position).sex == 1 ? getResources().getString(R.string.Male) : getResources().getString(R.string.Female);
				holder.sexView.setText(sex);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				// The stored time string is parsed as epoch milliseconds and formatted as a date
				// only.
				Long time = Long.parseLong(records.get(position).time);
				String d = format.format(time);
				holder.timeView.setText(d);
				
				// The thumbnail is kept as Base64 text and decoded to a bitmap for each bind.
				byte bits[] = Base64.decode(records.get(position).thumbnail, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(bits, 0, bits.length);
				holder.imageView.setImageBitmap(bitmap);
				
				return convertView;
			}
		};
		
		adapter.itemClickListener = new SwipeListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View convertView) {
				
			}
		};
		
		adapter.menuClickListener = new SwipeListAdapter.OnMenuClickListener() {
			@Override
			public void onMenuClick(int position, View view) {
				
				// Mode 0 deletes only the record at this position.
				if(view.getId() == R.id.tv_delete){
					showClearDialog(position, 0);
				}
				
				//预览
				if(view.getId() == R.id.tv_view){
					String path = records.get(position).path;
					// Records ending in ".b" are played as video and records ending in ".a" are
					// shown as images; other suffixes do nothing.
					if(path.endsWith(".b")){
						if(tempFile != null){
							tempFile.delete();
						}
						
						String tempPath = path;
						if(path.endsWith(".b")){
							// The temporary path comes from FormatUtils with ".mp4"; the VideoView
							// plays this copy rather than the stored file.
							tempPath = FormatUtils.appendSubstringTo(tempPath, ".b", 0, new StringBuilder(), ".mp4");
						}
						
						tempFile = new File(tempPath);
						
						File originFile = new File(path);
						AppUtils.copyFile(originFile, tempFile, 2);
						
						// Only one of the two preview views is visible at a time.
						matrixView.setVisibility(View.INVISIBLE);
						videoView.setVisibility(View.VISIBLE);
						videoView.setVideoPath(tempFile.getPath());
						videoView.start();
					}else if(path.endsWith(".a")){
						if(tempFile != null){
							tempFile.delete();
						}
						
						String tempPath = path;
						if(path.endsWith(".a")){
							tempPath = FormatUtils.appendSubstringTo(tempPath, ".a", 0, new StringBuilder(), ".jpg");
						}
						
						tempFile = new File(tempPath);
						
						File originFile = new File(path);
						AppUtils.copyFile(originFile, tempFile, 2);
						
						videoView.setVisibility(View.INVISIBLE);
						matrixView.setVisibility(View.VISIBLE);
						
						// The image is decoded from the copied file, not from the original path.
						Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath());
			        	matrixView.setImageBitmap(bitmap);
					}
				}
				
				//导出
				if(view.getId() == R.id.tv_export){

					String path = records.get(position).path;
					// Exports go into a "Dcm" folder under the app's external files directory,
					// created on first use.
					File dir = new File(getExternalFilesDir(null), "Dcm");
					if(!dir.exists()){dir.mkdirs();}

					// Keeps the text after the Pictures directory name in the path, then drops the
					// next two characters, giving the path used inside the export folder.
					int start = path.indexOf(Environment.DIRECTORY_PICTURES) + Environment.DIRECTORY_PICTURES.length();
					String absPath = path.substring(start);
					absPath = absPath.substring(2);
					
					if(absPath.endsWith(".a")){
						absPath = FormatUtils.appendSubstringTo(absPath, ".a", 0, new StringBuilder(), ".jpg");
						File imageFile = new File(dir, absPath);
						AppUtils.copyFile(new File(path), imageFile, 2);
						MediaScanner.scanImage(DataActivity.this, imageFile.getPath(), imageFile.getName());
					}
					
					if(absPath.endsWith(".b")){
						absPath = FormatUtils.appendSubstringTo(absPath, ".b", 0, new StringBuilder(), ".mp4");
						File videoFile = new File(dir, absPath);
						AppUtils.copyFile(new File(path), videoFile, 2);
						MediaScanner.scanVideo(DataActivity.this, videoFile.getPath(), videoFile.getName());
					}

					// For image records, a matching ".dcm" file named after the record is copied
					// from the hidden ".dcm" folder into the export folder, and a media scan
					// broadcast is sent for it.
					if(path.endsWith(".a")){
						File dcmDir = new File(getExternalFilesDir(null), ".dcm");
						int s = path.indexOf(Environment.DIRECTORY_PICTURES) + Environment.DIRECTORY_PICTURES.length();
						String dcmPath = path.substring(s);
						dcmPath = dcmPath.substring(2);
						dcmPath = FormatUtils.appendSubstringTo(dcmPath, ".a", 0, new StringBuilder(), ".dcm");
						File dcmFile = new File(dir, dcmPath);
						String fileName = new File(path).getName();
						fileName = FormatUtils.appendSubstringTo(fileName, ".a", 0, new StringBuilder(), ".dcm");
						AppUtils.copyFile(new File(dcmDir, fileName), dcmFile, -1);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dcmFile)));
					}
					// The copies above run synchronously on the UI thread, so this toast appears
					// once they have returned.
					AppCompatActivity compatActivity = DataActivity.this;
					String hint = compatActivity.getResources().getString(R.string.success_complete);
					Toast.makeText(DataActivity.this, hint, Toast.LENGTH_SHORT).show();
				}
				
				//分享
				if(view.getId() == R.id.tv_share){
					String path = records.get(position).path;
					// Share copies go into the root of the app's external files directory under
					// the renamed extension.
					File dir = getExternalFilesDir(null);
					if (!dir.exists()) {dir.mkdirs();}
					String fileName = path.substring(path.lastIndexOf("/") + 1);
					if(fileName.endsWith(".a")){
						fileName = FormatUtils.appendSubstringTo(fileName, ".a", 0, new StringBuilder(), ".jpg");
					}
					if(fileName.endsWith(".b")){
						fileName = FormatUtils.appendSubstringTo(fileName, ".b", 0, new StringBuilder(), ".mp4");
					}
					shareFile = new File(dir, fileName);
					AppUtils.copyFile(new File(path), shareFile, 2);
					
					// The copy is removed later in onActivityResult when request code 10001 comes
					// back.
					AppUtils.shareFile(DataActivity.this, shareFile.getPath());
				}
			}
		};
	}
	
	/**
	 * Confirmation dialog for deletion: mode 1 empties the whole save_data table and ignores
	 * position, and any other mode deletes the record at position. Both paths reload the list the
	 * same way onCreate does.
	 */
	public final void showClearDialog(final int position, final int mode){
		View dialogView = View.inflate(DataActivity.this, R.layout.db_clear_view, null);
		final Dialog dialog = new AlertDialog.Builder(DataActivity.this).setView(dialogView).create();
		dialog.show();
		// Not cancelable, so only the cancel or confirm buttons close it.
		dialog.setCancelable(false);
		dialog.getWindow().setLayout((int) (250 * MyApplication.dpUnit), ViewGroup.LayoutParams.WRAP_CONTENT);
		
		TextView labelView = (TextView) dialogView.findViewById(R.id.db_delete_label);
		// Only mode 1 changes the label; single deletes keep the layout's own text.
		if(mode == 1){
			labelView.setText(getResources().getString(R.string.sure_clear_data));
		}

		TextView cancelView = (TextView) dialogView.findViewById(R.id.db_delete_cancel);
		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView sureView = (TextView) dialogView.findViewById(R.id.db_delete_sure);
		sureView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mode == 1){
					// Opens a writable database, deletes every row of save_data, then closes it.
					SQLiteDatabase database = RecordDatabase.getInstance(null).helper.getWritableDatabase();
					database.execSQL("delete from save_data");
					database.close();
				}else{
					ImageRecord record = records.get(position);
					RecordDatabase.getInstance(null).delete(record.recordId);
				}
				
				// The list object is cleared and refilled in place, because the adapter holds this
				// same list.
				records.clear();
				records.addAll(RecordDatabase.getInstance(null).queryAll());
				Collections.reverse(records);
				adapter.notifyDataSetChanged();
				
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Builds one swipe-menu button, 80dp wide with height -1 (MATCH_PARENT), white centred text,
	 * and a raw 30 px side padding.
	 */
	public final View createActionView(String text, int bgColor, int id) {
	    int width = (int) (80 * MyApplication.dpUnit);
	    int height = -1;
	    TextView tv = new TextView(this);
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
	    tv.setLayoutParams(params);
	    tv.setPadding(30, 0, 30, 0);
	    tv.setText(text);
	    tv.setTextSize(16);
	    tv.setGravity(Gravity.CENTER);
	    tv.setTextColor(Color.parseColor("#FFFFFF"));
	    tv.setBackgroundColor(bgColor);
	    tv.setId(id);
	    return tv;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10001 deletes the temporary share copy and forgets it.
		if(requestCode == 10001){
			if(shareFile != null){
				shareFile.delete();
				shareFile = null;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.data_back || v.getId() == R.id.data_back_tx){
			this.finish();
		}else if(v.getId() == R.id.btn_data_show){
			showListPopup();
		}else if(v.getId() == R.id.btn_db_clear){
			showClearDialog(0, 1);
		}else if(v.getId() == R.id.btn_db_export){
			// Exporting every record runs on a background thread; the toast is shown as soon as
			// the thread starts, not when it finishes.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					AppUtils.exportDcmFiles(DataActivity.this, records);
				}
			});
			thread.start();
			Toast.makeText(this, getResources().getString(R.string.success_complete), Toast.LENGTH_SHORT).show();
		}
	}
	
	public final void showListPopup(){
		popupView = View.inflate(this, R.layout.db_list_view, null);
		// Each call builds a new focusable popup, 350dp wide and as tall as matrixView, placed at
		// the top right at matrixView's on-screen y; the same adapter is reattached.
		popupWindow = new PopupWindow(popupView, (int) (350 * MyApplication.dpUnit), matrixView.getHeight(), true);
		int[] location = new int [2];
		matrixView.getLocationOnScreen(location);
		popupWindow.showAtLocation(matrixView, Gravity.TOP | Gravity.RIGHT, 0, location[1]);
		
		SwipeListView list = (SwipeListView) popupView.findViewById(R.id.db_list_view);
		list.setAdapter(adapter);
		
		Button export = (Button) popupView.findViewById(R.id.btn_db_export);
		export.setOnClickListener(this);
		Button clear = (Button) popupView.findViewById(R.id.btn_db_clear);
		clear.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Delayed 50 ms so the popup is built after onResume returns, when matrixView's height and
		// screen position are read.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showListPopup();
			}
		}, 50);
	}
	
}
