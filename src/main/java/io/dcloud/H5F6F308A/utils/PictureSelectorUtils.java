package io.dcloud.H5F6F308A.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 图片视频选择框
 */
public class PictureSelectorUtils {


    //单选

    public static void SingleChoice(Activity activity) {

        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE

                .previewImage(true)// 是否可预览图片 true or false

                .isCamera(true)// 是否显示拍照按钮

                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg

                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true

                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效

                .enableCrop(true)// 是否裁剪 true or false

                .compress(true)// 是否压缩 true or false

                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度

                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义

                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false

                .isGif(false)// 是否显示gif图片 true or false

                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false

                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false

                .openClickSound(true)// 是否开启点击声音 true or false

                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)

                .minimumCompressSize(100)// 小于100kb的图片不压缩

                .synOrAsy(true)//同步true或异步false 压缩 默认同步

                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false

                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false

                .videoMaxSecond(15)// 视频秒数录制 默认60s  int

                .videoMinSecond(10)// 视频最短录制秒数  int

                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调的 requestCode
    }
}
