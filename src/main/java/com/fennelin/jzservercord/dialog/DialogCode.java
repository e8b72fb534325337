/*
 * Abstract picker dialog that has five option rows and a back icon, with each option paired with a
 * check-mark image. The type passed to the constructor preselects at most one check mark. Tapping
 * an option shows only its own check mark, cancels the dialog and then calls the matching abstract
 * xz method, which a subclass implements to act on the choice. The window is given full screen
 * width and content height, and its y offset is taken from the activity's display height.
 */
package com.fennelin.jzservercord.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennelin.jzservercord.R;

public abstract class DialogCode extends Dialog implements android.view.View.OnClickListener {

    LinearLayout bowu;
    LinearLayout guihua;
    LinearLayout keji;
    LinearLayout shimin;
    LinearLayout tushu;
    ImageView back;
    ImageView duigou1;
    ImageView duigou2;
    ImageView duigou3;
    ImageView duigou4;
    ImageView duigou5;
    /**
     * Preselection code: 2 marks duigou4 (tushu row), 3 marks duigou2 (bowu), 4 marks duigou3
     * (keji) and 5 marks duigou5 (guihua). Any other value, including 1, changes no mark, so
     * duigou1 (shimin) is never preselected here.
     */
    int mType;
    /**
     * Used to read the display size in setViewLocation; getWindowManager is called on it during
     * onCreate, so it must be the activity that hosts the dialog.
     */
    private Activity activity;

    public DialogCode(Activity activity,int type) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity = activity;
        mType=type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takephoto_dialog);
        shimin = findViewById(R.id.shimin);
        bowu = findViewById(R.id.bowu);
        keji = findViewById(R.id.keji);
        tushu = findViewById(R.id.tushu);
        guihua = findViewById(R.id.guihua);
        back = findViewById(R.id.iv_back);
        duigou1= findViewById(R.id.duigou1);
        duigou2= findViewById(R.id.duigou2);
        duigou3= findViewById(R.id.duigou3);
        duigou4= findViewById(R.id.duigou4);
        duigou5= findViewById(R.id.duigou5);

        // Only one mark is turned on here; the other marks keep whatever visibility the layout
        // gives them.
        if(mType==2){
            duigou4.setVisibility(View.VISIBLE);
        }else if(mType==3){
            duigou2.setVisibility(View.VISIBLE);
        }else if(mType==4){
            duigou3.setVisibility(View.VISIBLE);
        }else if(mType==5){
            duigou5.setVisibility(View.VISIBLE);
        }

        back.setOnClickListener(this);
        shimin.setOnClickListener(this);
        bowu.setOnClickListener(this);
        keji.setOnClickListener(this);
        tushu.setOnClickListener(this);
        guihua.setOnClickListener(this);


        // Sizing runs at the end of onCreate, after the layout and listeners are in place.
        setViewLocation();
        setCanceledOnTouchOutside(true);
    }

    private void setViewLocation() {
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽、高用
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a display that reports 1920 pixels high gives lp.y = 1920 before the attributes
        // are applied.
        int height = dm.heightPixels;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = height; // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
        // lp is the window's own attributes object, so the edits above are already stored in it;
        // this call tells the dialog that they changed.
        onWindowAttributesChanged(lp);
    }

    @Override
    public void onClick(View v) {
        // Each option first makes exactly one check mark visible and sets the other four
        // INVISIBLE, which keeps their space. It then calls cancel before its callback, so any
        // OnCancelListener on the dialog is notified for every selection and not just for the back
        // icon.
        switch (v.getId()) {
            case R.id.shimin:
                duigou1.setVisibility(View.VISIBLE);
                duigou2.setVisibility(View.INVISIBLE);
                duigou3.setVisibility(View.INVISIBLE);
                duigou4.setVisibility(View.INVISIBLE);
                duigou5.setVisibility(View.INVISIBLE);
                cancel();
                xzShiMin();
                break;
            case R.id.bowu:
                duigou1.setVisibility(View.INVISIBLE);
                duigou2.setVisibility(View.VISIBLE);
                duigou3.setVisibility(View.INVISIBLE);
                duigou4.setVisibility(View.INVISIBLE);
                duigou5.setVisibility(View.INVISIBLE);
                cancel();
                xzBoWu();
                break;
            case R.id.keji:
                duigou1.setVisibility(View.INVISIBLE);
                duigou2.setVisibility(View.INVISIBLE);
                duigou3.setVisibility(View.VISIBLE);
                duigou4.setVisibility(View.INVISIBLE);
                duigou5.setVisibility(View.INVISIBLE);
                cancel();
                xzKeJi();
                break;
            case R.id.tushu:
                duigou1.setVisibility(View.INVISIBLE);
                duigou2.setVisibility(View.INVISIBLE);
                duigou3.setVisibility(View.INVISIBLE);
                duigou4.setVisibility(View.VISIBLE);
                duigou5.setVisibility(View.INVISIBLE);
                cancel();
                xzTuShu();
                break;
            case R.id.guihua:
                duigou1.setVisibility(View.INVISIBLE);
                duigou2.setVisibility(View.INVISIBLE);
                duigou3.setVisibility(View.INVISIBLE);
                duigou4.setVisibility(View.INVISIBLE);
                duigou5.setVisibility(View.VISIBLE);
                cancel();
                xzGuiHua();
                break;
            // The back icon closes the dialog without changing any mark or calling a callback.
            case R.id.iv_back:
                cancel();
                break;
        }
    }


    /**
     * Called after cancel() for the rows shimin, bowu, keji, tushu and guihua, in that order.
     */
    abstract public void xzShiMin();
    abstract public void xzBoWu();
    abstract public void xzKeJi();
    abstract public void xzTuShu();
    abstract public void xzGuiHua();


}
