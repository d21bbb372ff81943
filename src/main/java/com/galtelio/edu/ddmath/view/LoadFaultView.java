/*
 * An overlay that shows either a load-failure panel with a retry button or a "no data" panel. The
 * constructor inflates a pad or phone layout into this view and caches its children. show picks
 * which panel is visible. hide collapses both panels but leaves the overlay itself visible. Clicks
 * on the retry button go to an optional listener. LoadingView builds on this class by adding a
 * loading panel.
 */
package com.galtelio.edu.ddmath.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtelio.edu.ddmath.R;
import com.galtelio.edu.ddmath.util.GlobalData;

public class LoadFaultView extends RelativeLayout implements View.OnClickListener{
    private LinearLayout mFaultLayout;	//加载失败/无网络提示布局
    private ImageView mIvImage;//加载失败图片
    private  Button mBtnRetry;				//重试按钮
    /**
     * Receives retry clicks. While it is null, clicks are ignored.
     */
    private  OnClickListener mListener;

    private View mainView;//主视图

    private LinearLayout mEmptyLayout;
    private ImageView mIvEmpty;	//为空时的提示图片
    private TextView mTvEmpty;	//为空时的提示文字
    private boolean isEmpty;	//是为空时提示
    private int emptyImgResid;
    /**
     * Copied into mTvEmpty only when show(true) runs.
     */
    private String emptyText = "什么数据都没有发现";


    public LoadFaultView(Context context) {
        super(context);
        initialize();
    }

    public LoadFaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LoadFaultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize(){
        // Both layouts must contain every id looked up below, because the casts and the listener
        // call assume these views exist.
        if (GlobalData.isPad()){
            // With this view as the root, the inflated children are attached to it directly, and
            // inflate returns this view itself.
            mainView = inflate(getContext(), R.layout.layout_load_fault, this);
        } else {
            mainView = inflate(getContext(), R.layout.layout_load_fault_phone, this);
        }

        mFaultLayout = (LinearLayout) findViewById(R.id.fault_layout);
        mIvImage = (ImageView) findViewById(R.id.fault_image);
        mBtnRetry = (Button) findViewById(R.id.btn_retry);


        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        
        // The retry button reports to this view, so a listener set later through setListener is
        // still reached.
        mBtnRetry.setOnClickListener(this);
    }
    
    public void setEmptyIcon(int resid){
        emptyImgResid = resid;
        // The icon is applied at once, while setEmptyText takes effect only at the next
        // show(true).
        mIvEmpty.setImageResource(resid);
    }
    
    public void setEmptyText(String text){
        emptyText = text;
    }

    /**
     * 显示加载失败的错误提示
     * @param isShowEmptyLayout true:显示列表为空提示
     */
    public  void show(boolean isShowEmptyLayout) {
        setVisibility(View.VISIBLE);
        // true means the load succeeded but there is no data. false means the load failed, for
        // example with no network.
        if (isShowEmptyLayout) {	//加载成功，但列表为空
            mFaultLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mTvEmpty.setText(emptyText);
            mIvEmpty.setVisibility(View.VISIBLE);

        } else {	//加载失败，无网络连接等
        	mFaultLayout.setVisibility(View.VISIBLE);
        	mEmptyLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 不显示错误提示
     */
    public void hide(){
    	// Stays VISIBLE and hides only the two panels, so content a subclass adds, such as
    	// LoadingView's loading panel, can still be seen.
    	setVisibility(View.VISIBLE);
    	mFaultLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * 不显示加载错误图片
     */
    public void hideFaultImageView(){
        // Nothing in this class makes the failure image visible again.
        mIvImage.setVisibility(View.GONE);
    }
    
    public void setListener(OnClickListener listener){
    	mListener = listener;
    }

    public OnClickListener getmListener() {
        return mListener;
    }

    @Override
    public void onClick(View v) {
    	if(mListener != null)
    		mListener.onClick(v);
    }
}
