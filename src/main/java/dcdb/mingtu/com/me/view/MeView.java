/*
 * Shows the signed-in person's profile: name, username and head image from the PersonBean passed
 * in the fragment arguments, plus a settings module list built by the presenter's model and a
 * logout button. Tapping the head image opens a popup to take a photo or pick one from the
 * gallery. The result comes back in onActivityResult, where the image is compressed, saved to a
 * file, shown at once and handed to the presenter for upload. photoPath links the camera launch to
 * its result. init uses the views that findView assigns, so findView must run first.
 */
package dcdb.mingtu.com.me.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evlario.wusylibrary.base.BaseMVPFragment;
import com.evlario.wusylibrary.util.ButtonUtils;
import com.evlario.wusylibrary.util.ImageLoaderUtil;
import com.evlario.wusylibrary.util.MaterialDialogsUtil;
import com.evlario.wusylibrary.util.popwindow.PopupWindowUtil;
import com.evlario.wusylibrary.view.TitleView;
import com.evlario.wusylibrary.view.moduleComponents.ModuleView;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.login.bean.PersonBean;
import dcdb.mingtu.com.me.module.MeModle;
import dcdb.mingtu.com.me.presenter.MePresenter;
import dcdb.mingtu.com.util.CommonFunction;
import dcdb.mingtu.com.util.CustomDialog;
import dcdb.mingtu.com.util.FileUtil;
import dcdb.mingtu.com.util.MTAUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MeView extends BaseMVPFragment<IMeView, MePresenter> implements IMeView,View.OnClickListener {

    private TitleView titleView;
    private ModuleView moduleView;
    private PersonBean personBean;
    private ImageView img_icon;
    private TextView tv_nickname;
    private TextView tv_username;
    private Button btn_exit;
    private ImageLoaderUtil imageLoaderUtil;
    private DisplayImageOptions options;
    private MaterialDialogsUtil materialDialogsUtil;
    private PopupWindowUtil popupWindowUtil;
    /**
     * Only list_takephone feeds a popup in this class, and its order matters: onItemClick treats
     * position 0 as the camera and 1 as the gallery.
     */
    private List<PopupWindowUtil.PopSelectBean> list_exit,list_takephone;
    private PopupWindow popupWindow;
    private FileUtil fileUtil;
    /**
     * Set when the camera is opened and read back by CAMEARCODE in onActivityResult. It stays empty
     * until the camera option is chosen, and is kept with the instance state while the camera is open.
     */
    private String photoPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation. On recreation, restoring the path here lets
        // CAMEARCODE find the photo even if the fragment was rebuilt while the camera app was
        // open.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    /**
     * Fragment.getContext() returns null when the fragment is not attached, so callers on the view
     * interface get null then.
     */
    @Override
    public Context getmContext() {
        return getContext();
    }

    @Override
    protected MePresenter createPresenter() {
        return new MePresenter(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_me;
    }

    @Override
    public void findView(View v) {
        titleView = v.findViewById(R.id.titleview);
        moduleView = v.findViewById(R.id.fragment_me_setting);
        img_icon = v.findViewById(R.id.fragment_me_headicon);
        tv_nickname = v.findViewById(R.id.fragment_me_nickname);
        tv_username = v.findViewById(R.id.fragment_me_username);
        btn_exit = v.findViewById(R.id.fragment_me_btn_exit);
    }

    @Override
    public void init() {
        imageLoaderUtil = ImageLoaderUtil.getInstance(getContext());
        // RGB_565 stores two bytes per pixel and no alpha, so decoded head images take half the
        // memory of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_headicon)          //设置图片在下载期间显示的图片
                .showImageOnFail(R.mipmap.default_headicon)            //设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)                  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                  //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)    //设置图片的解码类型
                .build();                               //构建完成
        //获取个人信息
        personBean = getArguments().getParcelable("PersonBean");
        // The arguments must hold a PersonBean under the key "PersonBean"; otherwise personBean is
        // null and these calls throw.
        tv_nickname.setText(personBean.getName());
        tv_username.setText(personBean.getUsername());
        // getHeadUrl() must not be null. When it is empty, no load starts and img_icon keeps the
        // image from the layout.
        if (!personBean.getHeadUrl().equals("")){
            imageLoaderUtil.loadingImage(personBean.getHeadUrl(),img_icon,options);
        }

        titleView.setTitle("个人中心").showBackButton(false,getActivity()).build();

        // getModle() is cast to MeModle, so this presenter must return that type or a
        // ClassCastException follows.
        moduleView.isShowTitle(false).showRecycelerView(getContext(),((MeModle)getmPresenter().getModle()).getModuleViewData(personBean));

        btn_exit.setOnClickListener(this);

        materialDialogsUtil = MaterialDialogsUtil.getInstance(getContext());

        popupWindowUtil = PopupWindowUtil.getInstance();

        list_exit = new ArrayList<>();
        list_exit.add(new PopupWindowUtil.PopSelectBean("确定"));

        list_takephone = new ArrayList<>();
        list_takephone.add(new PopupWindowUtil.PopSelectBean("拍照"));
        list_takephone.add(new PopupWindowUtil.PopSelectBean("从相册选取照片"));

        // Both the head icon and the exit button route to onClick, which tells them apart by view
        // id.
        img_icon.setOnClickListener(this);

        fileUtil = FileUtil.getInstance();
    }

    /**
     * The progress and list callbacks of IMeView are left empty, because this fragment shows no
     * progress and no separate list.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void closeProgress() {

    }

    @Override
    public void showList(BaseAdapter adapter) {

    }

    @Override
    public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_me_btn_exit:
                // The click is counted and the dialog built only when noFastDoubleClick() returns
                // true. The head-icon branch has no such check.
                if (ButtonUtils.noFastDoubleClick()){
                    MTAUtil.getInstance().MATClickStatistics(getContext(),"exit",new Properties());
                    CustomDialog.Builder builder = new CustomDialog.Builder(getmContext());
                    builder.setMessage("确定退出登录？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Logout runs only from the positive button; the negative button just
                            // dismisses the dialog.
                            CommonFunction.exit();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                }
                break;
            case R.id.fragment_me_headicon:
                MTAUtil.getInstance().MATClickStatistics(getContext(),"changeHeadIcon",new Properties());
                popupWindowUtil.showSelectPop(getContext(), "更换头像", list_takephone, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position){
                            case 0:
                                // The name comes from the current time in milliseconds, so each
                                // shot gets a new file name.
                                String fileName = System.currentTimeMillis() + ".jpeg";
                                // openCamera's return value is what CAMEARCODE later reads, so it
                                // must be the full path of the photo file.
                                photoPath = fileUtil.openCamera(MeView.this, Constant.FILEDIR,fileName);
                                popupWindowUtil.closePopupWindow();
                                break;
                            case 1:
                                // No path is stored here. The picked image comes back as a Uri
                                // under ALBUMCODE.
                                fileUtil.openGallery(MeView.this);
                                popupWindowUtil.closePopupWindow();
                                break;
                            default:
                                break;
                        }

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CAMEARCODE reads the camera photo at photoPath, and ALBUMCODE reads the picked Uri. Other
        // request codes and any result other than RESULT_OK do nothing.
        switch (requestCode){
            case Constant.CAMEARCODE:
                if (resultCode == Activity.RESULT_OK){
                    // The compressed bitmap is saved to photoPath itself, overwriting the camera
                    // file, and that same file is uploaded.
                    Bitmap bitmap = FileUtil.getInstance().compress(getActivity(),photoPath);
                    File f = FileUtil.getInstance().saveBitmapFile(bitmap,photoPath);
                    img_icon.setImageBitmap(bitmap);
                    List<File> files = new ArrayList<>();
                    files.add(f);
                    uploadImg(files);
                }
                break;
            case Constant.ALBUMCODE:
                if (resultCode == Activity.RESULT_OK){
                    Uri imageUri = null;
                    if (data != null) {
                        imageUri = data.getData();
                    }
                    List<File> files = new ArrayList<>();
                    File file = fileUtil.getFileByUri(imageUri,getActivity());
                    // The compressed image is saved as a new file in Constant.FILEDIR before
                    // upload, so the picked photo itself stays as it was.
                    Bitmap bitmap = FileUtil.getInstance().compress(getActivity(),file.getPath());
                    // mkdirs creates any missing parent folders and returns false if the folder
                    // already exists; that result is ignored. The file name below is built by
                    // plain string joining, so FILEDIR must end with a path separator.
                    new File(Constant.FILEDIR).mkdirs();
                    File f = FileUtil.getInstance().saveBitmapFile(bitmap,Constant.FILEDIR + System.currentTimeMillis() + ".jpeg");
                    img_icon.setImageBitmap(bitmap);
                    files.add(f);
                    uploadImg(files);
                }
                break;
        }
    }

    /**
     *上传图片
     */
    private void uploadImg(List<File> files) {
        // Only the upload request happens here. The presenter handles the result.
        getmPresenter().uploadImage(files);
    }


}
