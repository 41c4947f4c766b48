/*
 * Listens for long presses on a WebView and, when the press hits an image, offers to download or
 * view it and, if a QR code is found in it, to recognize that code. onLongClick stores the image
 * source in imgurl and starts recognition through recoStart; remote images go to DownLoadService,
 * while base64 data images are decoded to a file and scanned at once. Results come back through
 * gotoQR, which either upgrades the menu from one item to two or, after the user picked
 * recognition, shows or opens the decoded content. The items field is the shared state that tells
 * gotoQR which of these two stages it is in.
 */
package com.wp.common.ui.logics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfBitmap;
import com.wp.common.common.ToolOfCipher;
import com.wp.common.common.ToolOfFile;
import com.wp.common.common.ToolOfSDCard;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.norneto.sandeyiliao.services.DownLoadService;

import java.io.File;

public class WebLongClickListener implements View.OnLongClickListener {
    /**
     * Source of the last long-pressed image (URL or data string); read later by the menu,
     * recoStart and gotoQR, so it must be set by onLongClick first.
     */
    String imgurl;
    BaseActivity baseActivity;
    
    public WebLongClickListener(BaseActivity baseActivity){
        this.baseActivity = baseActivity;
        saveItems = new String[] { "下载查看图片" };
        recognizeItems = new String[] { "下载查看图片", "识别二维码"};
    }
    
    /**
     * Menu currently shown: saveItems before any QR is found, recognizeItems after; gotoQR
     * branches on its length.
     */
    private String[] items;
    private String[] saveItems;
    private String[] recognizeItems;
    /**
     * Menu handler: position 0 views the image, position 1 reruns recognition, and since items now
     * has two entries, gotoQR then displays the result instead of rebuilding the menu.
     */
    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            baseActivity.dismissInfoDialog();
            switch (position) {
            case 0:
                if(imgurl.startsWith("http")){
                    Intent i = new Intent();
                    i.setClass(baseActivity, DownLoadService.class);
                    // ASYNC_KEY_DOWNLOAD here and ASYNC_KEY_RECOQR in recoStart let DownLoadService
                    // tell view requests from recognition requests.
                    i.putExtra("async_key", DownLoadService.ASYNC_KEY_DOWNLOAD);
                    i.putExtra("ASYNC_DATA_URL", imgurl);
                    baseActivity.startService(i);
                }else if(imgurl.contains("base64")){
                    // Base64 images are saved under a name derived from the whole data string, so
                    // pressing the same image again yields the same file name.
                    String namePic = ToolOfCipher.eccryptMD5Str(imgurl);
                    String[] picData= imgurl.split("base64,");
                    if(picData!=null && picData.length==2){
                        File file = recoImage(namePic, picData);
                        if(file!=null){
                            Intent intent = ToolOfFile.openFile(file);
                            try {
                                baseActivity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    
                }
                
                break;
            case 1:
                baseActivity.showProgress();
                recoStart();
                break;
            default:
                break;
            }
        }
    };
    @Override
    public boolean onLongClick(View v) {
        // Cast is unchecked: the listener must only be set on a WebView.
        WebView webview = (WebView) v;
        WebView.HitTestResult hr = webview.getHitTestResult();
        final int type = hr.getType();
        imgurl = hr.getExtra();
        LogActs.d("imgurl-->" + imgurl);
        switch (type) {
        case WebView.HitTestResult.IMAGE_TYPE:
        case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
            // Menu is preset to save-only before recognition; a synchronous base64 recognition
            // that finds a code swaps items to recognizeItems and shows that menu itself, so the
            // check below prevents a second dialog.
            if (!TextUtils.isEmpty(imgurl)) {
                items = saveItems;
                recoStart();
                if (items == saveItems) {
                    baseActivity.showCheckListDialog(items, itemListener);
                }
            }
            break;
        default:
            break;
        }
        // Returning false leaves the long click unconsumed, so other handlers for it still run.
        return false;
    }
    
    /**
     * Entry point for recognition results; requestUrl is null for local base64 scans and the
     * downloaded URL otherwise.
     */
    public void gotoQR(BaseActivity baseActivity, String resultQR, String requestUrl) {
        baseActivity.dismissProgress();
        LogActs.d("requestUrl-->" + requestUrl);
        // A result for a URL other than the last pressed image is dropped, so a slow download
        // cannot answer a newer press.
        if (TextUtils.isEmpty(requestUrl) || requestUrl.equals(imgurl)) {
            if(items.length==2){
                if(TextUtils.isEmpty(resultQR)){
                    baseActivity.showEnsureDialog(null, null, "此处没有识别到二维码");
                }else if(!resultQR.startsWith("http")){
                    baseActivity.showEnsureDialog(null, null, "二维码内容为：\n"+resultQR);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_DATA", resultQR);
                    intent.setClass(baseActivity, WebNormalActivity.class);
                    baseActivity.startActivity(intent);
                }
            }else{
                // First-stage result: only a non-empty decode adds the recognition option to the
                // menu.
                if (!TextUtils.isEmpty(resultQR)) {
                    items = recognizeItems;
                    baseActivity.showCheckListDialog(items, itemListener);
                }
            }
        } 
    } 
    
    /**
     * Remote images are recognized asynchronously by the service; data images, e.g.
     * "data:image/png;base64,AAAA", split into ["data:image/png;", "AAAA"] and are recognized on
     * the spot.
     */
    private void recoStart() {
        if(imgurl.startsWith("http")){
            Intent i = new Intent();
            i.setClass(baseActivity, DownLoadService.class);
            i.putExtra("async_key", DownLoadService.ASYNC_KEY_RECOQR);
            i.putExtra("ASYNC_DATA_URL", imgurl);
            baseActivity.startService(i);
        }else if(imgurl.contains("base64")){
            String namePic = ToolOfCipher.eccryptMD5Str(imgurl);
            String[] picData= imgurl.split("base64,");
            if(picData!=null && picData.length==2){
                File file = recoImage(namePic, picData);
                if(file!=null){
                    String resultQR = ToolOfBitmap.recognizeQR(file.getPath());
                    gotoQR(baseActivity, resultQR, null);
                }
            }
        }
    }
    
    /**
     * Writes the decoded bitmap into a folder under the SD path, choosing .png when the header
     * part mentions png and .jpg otherwise; returns null when decoding fails, after telling the
     * user.
     */
    private File recoImage(String namePic, String[] picData) {
        File file = null;
        String nameFile;
        if (picData[0].contains("png")) {
            nameFile = namePic + ".png";
        } else {
            nameFile = namePic + ".jpg";
        }
        String pathBitmap = ToolOfSDCard.getSDPath()+"/yunxi/";
        File rootDir = new File(pathBitmap);
        if (!rootDir.exists()) {
            // mkdir creates only the last folder level, so the SD path itself must already exist.
            rootDir.mkdir();
        }
        pathBitmap = pathBitmap + nameFile;
        Bitmap mBitmap = ToolOfBitmap.base64StrtoBitmap(picData[1]);
        if (mBitmap == null) {
            baseActivity.showEnsureDialog(null, null, "获取该图片失败");
        } else {
            ToolOfBitmap.saveBitmap(baseActivity, mBitmap, pathBitmap);
            file = new File(pathBitmap);
            // Scanning registers the file in MediaStore (a direct insert of its path is refused since Android 10).
            MediaScannerConnection.scanFile(baseActivity, new String[]{file.getPath()}, new String[]{ToolOfFile.getMIMEType(file)}, null);
        }
        return file;
    }
}
