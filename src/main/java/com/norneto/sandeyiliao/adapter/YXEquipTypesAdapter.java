/*
 * Lists YXPavilion classes grouped by letter, each row holding a letter header (item1), a class
 * name and an item2 view. The header shows only on the first row of a letter run, and item2 shows
 * only when the next row has the same letter. This relies on the list being ordered so that equal
 * letters sit next to each other. Otherwise a letter's header appears again for each separate run.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.YXPavilion;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;

@SuppressLint("InflateParams")
public class YXEquipTypesAdapter extends SimpleAdapter  {

	public YXEquipTypesAdapter(BaseActivity baseActivity) {
		super(baseActivity, null, null, null, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView!=null){
			holder = (Holder) convertView.getTag();
		}
		if(convertView == null||holder==null || holder.letter==null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_equiptypes, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item2 = convertView.findViewById(R.id.item2);
			holder.letter = (TextView) convertView.findViewById(R.id.letter);
			holder.className = (TextView) convertView.findViewById(R.id.className);
			convertView.setTag(holder);
		}
		// Each row compares its letter with both neighbours; the first row has no previous letter
		// and the last has no next one.
		String nextLetter = null;
		String prevLetter = null;
		// 获取后一个的字母
		if (position < (getCount() - 1)) {
			YXPavilion nextBean = (YXPavilion) getItem(position + 1);
			nextLetter = nextBean.getLetter();
		}
		// 获取前一个的字母
		if (position > 0) {
			YXPavilion prevBean = (YXPavilion) getItem(position - 1);
			prevLetter = prevBean.getLetter();
		}
		
		YXPavilion itemBean = (YXPavilion) getItem(position);
		holder.letter.setText(itemBean.getLetter());
	
		holder.className.setText(itemBean.getClassName());
		// Example: letters A, A, B give row 0 header shown and item2 shown, row 1 header hidden
		// and item2 hidden, and row 2 header shown and item2 hidden.
		if(!TextUtils.isEmpty(prevLetter)&&prevLetter.equals(itemBean.getLetter())){
			holder.item1.setVisibility(View.GONE);
		}else{
			holder.item1.setVisibility(View.VISIBLE);
		}
		// An empty or missing next letter always hides item2, so a row whose letter is empty never
		// shows it.
		if(!TextUtils.isEmpty(nextLetter )&&nextLetter.equals(itemBean.getLetter())){
			holder.item2.setVisibility(View.VISIBLE);
		}else{
			holder.item2.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class Holder {
		TextView letter,className;
		View item1;
		View item2;
	}

}
