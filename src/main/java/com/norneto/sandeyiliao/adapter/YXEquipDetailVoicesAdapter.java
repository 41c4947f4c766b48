/*
 * Lists a good's voice clips, each row with a title, a create time and a play/stop image. All rows
 * share one ManagerOfSpeech, and its palyId field marks the clip that is playing. Tapping the
 * image stops that clip if it is the one playing, or starts it otherwise, after first getting
 * READ_PHONE_STATE permission. The list redraws when playback starts and when the manager reports
 * a stop, so each row's icon matches palyId.
 */
package com.norneto.sandeyiliao.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.wp.common.ui.logics.ManagerOfSpeech;
import com.norneto.sandeyiliao.R;

@SuppressLint("InflateParams")
public class YXEquipDetailVoicesAdapter extends SimpleAdapter {
	/**
	 * Playback state is shared by all rows; the adapter reads its palyId to decide each row's
	 * icon.
	 */
	ManagerOfSpeech speechManager;
	
	public YXEquipDetailVoicesAdapter(BaseActivity baseActivity,ManagerOfSpeech speechManager) {
		super(baseActivity, null, null, null,null);
		this.speechManager = speechManager;
		// Redrawing on stop turns the icon of the clip that was playing back to the start image.
		speechManager.setOnSpeechListener(new ManagerOfSpeech.OnSpeechListener() {
			
			@Override
			public void onStop() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView!=null){
			holder = (Holder) convertView.getTag();
		}
		if(convertView == null||holder==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_equip_detailvoice, null);
			holder.image =  (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			convertView.setTag(holder);
		}
		Object item = getItem(position);
		YXGoodBean bean = (YXGoodBean) item;
		holder.title.setText(bean.getTitle());
		holder.createTime.setText(bean.getCreateTime());
		// Captured as finals so the click listener, which is replaced on every bind, acts on this
		// row's clip even after the view is recycled.
		final String voiceID = bean.getVoiceID();
		final String content = bean.getContent();
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toggle only runs with READ_PHONE_STATE granted. The stop branch calls no
				// refresh here, and the row is redrawn when the manager reports onStop to the
				// constructor's listener.
				if(PermissionsUtil.hasPermission(YXEquipDetailVoicesAdapter.this.activity, Manifest.permission.READ_PHONE_STATE)){
					if(!TextUtils.isEmpty(speechManager.palyId)&&speechManager.palyId.equals(voiceID)){
						speechManager.stopVoice();
					}else{
						speechManager.startVoice(content, voiceID);
						notifyDataSetChanged();
					}
				}else{
					// Without permission it asks for it and, once granted, runs the same toggle
					// the granted path runs.
					PermissionsUtil.requestPermission(YXEquipDetailVoicesAdapter.this.activity, new PermissionListener() {
						@Override
						public void permissionGranted(@NonNull String[] permission) {
							if(!TextUtils.isEmpty(speechManager.palyId)&&speechManager.palyId.equals(voiceID)){
								speechManager.stopVoice();
							}else{
								speechManager.startVoice(content, voiceID);
								notifyDataSetChanged();
							}
						}
						
						// A denial does nothing, so the tap has no effect.
						@Override
						public void permissionDenied(@NonNull String[] permission) {
							
						}
					}, Manifest.permission.READ_PHONE_STATE);
				}
					
				
			}
		});
		
		// Example: with palyId "a", row "a" gets yx_voiceend and row "b" gets yx_voicestart; with
		// an empty palyId every row gets yx_voicestart.
		if(!TextUtils.isEmpty(speechManager.palyId)&&speechManager.palyId.equals(voiceID)){
			holder.image.setBackgroundResource(R.drawable.yx_voiceend);					
		}else{
			holder.image.setBackgroundResource(R.drawable.yx_voicestart);					
		}
		return convertView;
	}
	
	class Holder {
		ImageView image;
		TextView title,createTime;
	}


	 
}
