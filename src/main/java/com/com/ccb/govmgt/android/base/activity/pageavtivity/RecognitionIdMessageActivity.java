/*
 * Shows the fields recognized from the ID scan, which arrive as Intent extras, so the user can
 * confirm them. On confirm it builds a parameter map from the displayed text, further extras and
 * the Base64 avatar, and posts it with mBsasep. When returnData is called it opens
 * CheckFaceActivity with the displayed name. Cancel closes the screen.
 */
package com.com.ccb.govmgt.android.base.activity.pageavtivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.com.ccb.govmgt.android.base.activity.BaseActivity;

import io.dcloud.H5F6F308A.AppData;
import io.dcloud.H5F6F308A.R;
import io.dcloud.H5F6F308A.widget.ProportionImageView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class RecognitionIdMessageActivity extends BaseActivity {
    @BindView(R.id.piv_sfz_zm)
    ProportionImageView pivSfzZm;
    @BindView(R.id.tv_limit_date)
    TextView tvLimitDate;
    @BindView(R.id.tv_id_num)
    TextView tvIdNum;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * The launching Intent is kept so that onClick can read extras that are never shown: nation,
     * date, authority and address.
     */
    private Intent mData;
    /**
     * Holds the avatar bytes. Stays empty when the previous screen passed no avatar, so an empty
     * Image is sent.
     */
    byte[] imageBytes = new byte[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recognition_id_layout);
        ButterKnife.bind(this);
        RelativeLayout backGround = findViewById(R.id.main_layout);
        backGround.setBackgroundColor(getResources().getColor(R.color.tittle_blue));
        setTitle("身份验证");
        initData();
    }

    private void initData() {
        mData = getIntent();
        // Without a picture extra the preview keeps whatever the layout shows.
        byte[] bytes = mData.getByteArrayExtra("com.brivono.ocrlib.picture");
        if (bytes != null) {
            Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            pivSfzZm.setImageDrawable(new BitmapDrawable(bm));
        }
        byte[] avatarBytes = mData.getByteArrayExtra("com.brivono.ocrlib.avatar");
        if (avatarBytes != null) {
            imageBytes = avatarBytes;
        }
        // A missing extra leaves that view's layout text in place, and onClick sends the view
        // text, so whatever is displayed is what gets posted.
        String name = mData.getStringExtra("com.brivono.ocrlib.name");
        if (name != null) {
            tvName.setText(name);
        }
        String id = mData.getStringExtra("com.brivono.ocrlib.id");
        if (id != null) {
            tvIdNum.setText(id);
        }
        String sex = mData.getStringExtra("com.brivono.ocrlib.sex");
        if (sex != null) {
            tvSex.setText(sex);
        }
        String yxrq = mData.getStringExtra("com.brivono.ocrlib.validity");
        if (yxrq != null) {
            tvLimitDate.setText(yxrq);
        }
    }

    @OnClick({R.id.sure, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case io.dcloud.R.id.sure://确定
                Map<String, Object> map = new HashMap<>();
                try {
                    // NO_WRAP gives a single Base64 line with no breaks, and the named charset
                    // makes this String constructor declare the checked
                    // UnsupportedEncodingException.
                    String imag = new String(Base64.encode(imageBytes, Base64.NO_WRAP), "UTF-8");
                    map.put("Usr_ID", AppData.user_id);
                    map.put("Cst_Nm", tvName.getText().toString());
                    map.put("Crdt_TpCd", "1010");
                    map.put("Crdt_No", tvIdNum.getText().toString());
                    map.put("Gnd_Cd", tvSex.getText().toString());
                    map.put("Ethnct_Cd", mData.getStringExtra("com.brivono.ocrlib.nation"));
                    map.put("Brth_Dt", mData.getStringExtra("com.brivono.ocrlib.date"));
                    // The validity text shown on screen is sent under this key.
                    map.put("Crdt_LongTrm_Vld_Ind", tvLimitDate.getText().toString());
                    map.put("Inst_Chn_FullNm", mData.getStringExtra("com.brivono.ocrlib.authority"));
                    map.put("Dtl_Adr", mData.getStringExtra("com.brivono.ocrlib.address"));
                    map.put("Image", imag);
                    mBsasep.post(0, "https://auth.identity.example/face2000", map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case io.dcloud.R.id.cancel://取消
                finish();
        }
    }


    /*
     * Compress Bitmap 压缩Bitmap格式的图片
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        // PNG is lossless, and Android ignores the quality argument for it, so the 1 does not
        // reduce quality.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 1, baos);
        return baos.toByteArray();
    }

    /**
     * 缩小Bitmap图片
     *
     * @param bgimage 需要缩小的图片
     * @return 缩小后的图片
     */
    public Bitmap zoomImage(Bitmap bgimage) {
        // get image original width and height
        float width = bgimage.getWidth();
        // The whole bitmap is scaled by 0.1 on each axis, so a 1000x600 image becomes 100x60.
        float height = bgimage.getHeight();

        // create new matrix
        Matrix matrix = new Matrix();

        // The number to be scaled
        float scaleWidth = 0.1f;
        float scaleHeight = 0.1f;

        // createBitmap applies this matrix to the full source area, and passing true enables
        // filtering while scaling.
        matrix.postScale(scaleWidth, scaleHeight);

        // get the new image
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
    }
    /***
     * 处理服务器返回的数据
     */
    @Override
    public void returnData(int what, Object obj) {
        // The base handling runs first. The launch of CheckFaceActivity does not check what or
        // obj, so every call opens it with the current name text.
        super.returnData(what, obj);
        startActivity(new Intent(this,CheckFaceActivity.class).putExtra("name",tvName.getText().toString()));
    }

}
