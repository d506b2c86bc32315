/*
 * Screen for submitting a user guarantee. It needs a contract, an ID card read by an embedded
 * IDCheckFragment, and two uploaded page images. On start it loads the guarantee list, and either
 * disables the form or preselects the only entry. Tapping a page image records which page is meant
 * in pageIndex and offers gallery or camera. The picked file is scaled in ScaleTask and uploaded
 * in uploadBitmap, which stores the returned id for that page. checkAndConfirm requires all four
 * pieces before asking for confirmation. submitGuarantee then sends them and finishes the activity
 * on success.
 */
package com.soltalor.jk.fragment.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.api.CommonApi;
import com.soltalor.jk.api.StaffApi;
import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.common.UploadBean;
import com.soltalor.jk.bean.staff.GuaranteeBean;
import com.soltalor.jk.bean.staff.GuaranteeWrap;
import com.soltalor.jk.fragment.idcheck.IDCheckFragment;
import com.soltalor.xhjx.XhjxUtils;
import com.soltalor.xhjx.senter.IdCard;
import com.raldazo.jnlibs.bl.Uploader;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.soltalor.jk.api.ApiRequest;
import com.raldazo.jnlibs.util.BitmapUtils;
import com.raldazo.jnlibs.util.StringUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class UserGuaranteeFragment extends JnFragment {
    @Bind(R.id.tvFirstTitle)
    TextView tvFirstTitle;
    @Bind(R.id.ivFirstPage)
    ImageView ivFirstPage;
    @Bind(R.id.tvSecondTitle)
    TextView tvSecondTitle;
    @Bind(R.id.ivSecondPage)
    ImageView ivSecondPage;
    @Bind(R.id.bGuarantee)
    Button bGuarantee;
    @Bind(R.id.etRemark)
    EditText etRemark;
    @Bind(R.id.bSubmit)
    Button bSubmit;

    /**
     * Null until the list loads with at least one entry. selectGuarantee relies on this to return
     * early.
     */
    protected List<GuaranteeBean> guarantees;
    /**
     * The chosen contract. It is set automatically when the list has exactly one entry, otherwise
     * from the action sheet. It stays null until then.
     */
    protected GuaranteeBean guarantee;
    protected IDCheckFragment idCheckFragment;
    /**
     * Filled by the IDCheckFragment callback once a card has been read.
     */
    protected IdCard idCard;
    /**
     * Which page the next picked image belongs to: 1 for the first page, 2 for the second.
     */
    protected int pageIndex;
    /**
     * Upload ids for the two pages. Both must be non-empty before checkAndConfirm will submit.
     */
    protected String firstPageId;
    protected String secondPageId;


    public static UserGuaranteeFragment newInstance() {

        Bundle args = new Bundle();

        UserGuaranteeFragment fragment = new UserGuaranteeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public UserGuaranteeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_user_guarantee,null);
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideProgress();

        StaffApi.getGuaranteeList(context, new ApiRequest.ResultCallback<GuaranteeWrap>() {
            @Override
            public void onSuccess(GuaranteeWrap bean) {
                // With an empty list the submit button, the selector and both image views are
                // disabled, and guarantees stays null. The user cannot start any part of the flow.
                if(StringUtil.isEmpty(bean.getList())){
                    bSubmit.setText("无担保协议, 无法办理");
                    bSubmit.setEnabled(false);
                    bGuarantee.setEnabled(false);
                    ivFirstPage.setEnabled(false);
                    ivSecondPage.setEnabled(false);
                }else{
                    guarantees=bean.getList();
                    // Only a single entry is preselected. With two or more, guarantee stays null
                    // until the user picks from the sheet.
                    if(guarantees.size()==1){
                        guarantee=guarantees.get(0);
                        bGuarantee.setText(guarantee.getContractName());
                    }
                }
                hideLoading();
            }

            @Override
            public void onFailure(String error) {
                showProgress(error);
            }
        });


        // The ID check fragment is created here and added to flIdCheck. Its callback writes the
        // read card into this fragment's idCard field.
        idCheckFragment = IDCheckFragment.newInstance();
        idCheckFragment.setListener(new IDCheckFragment.IdCheckCallback() {
            @Override
            public void onIdCardRead(IdCard idCard) {
                UserGuaranteeFragment.this.idCard = idCard;
            }
        });
        FragmentTransaction ft=getChildFragmentManager().beginTransaction();
        ft.add(R.id.flIdCheck, idCheckFragment, "id_check");
        ft.commit();
    }

    @OnClick(R.id.bGuarantee)
    void selectGuarantee(){
        if(guarantees==null || guarantees.size()==0){
            return;
        }

        // The names array has the same order as guarantees, so a sheet position indexes both.
        // Picking the second name gives position 1, which shows names[1] and selects
        // guarantees.get(1).
        final String[] names=new String[guarantees.size()];
        for (int i = 0; i < guarantees.size(); i++) {

            names[i]=guarantees.get(i).getContractName();
        }
        AlertView.showActionSheet(context, "", names, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Negative positions are ignored and leave the current selection unchanged.
                if(position>-1){
                    bGuarantee.setText(names[position]);
                    guarantee=guarantees.get(position);
                }
            }
        });
    }

    @OnClick(R.id.ivFirstPage)
    void uploadFirstPage(){
        // pageIndex is set before the dialog opens, because the image result arrives later in
        // onActivityResult with no page information of its own.
        pageIndex=1;
        showPickerDialog(tvFirstTitle.getText()+"");
    }

    @OnClick(R.id.ivSecondPage)
    void uploadSecondPage(){
        pageIndex=2;
        showPickerDialog(tvSecondTitle.getText()+"");
    }

    private void showPickerDialog(String title) {
        // Item 0 opens the gallery and item 1 the camera. Any other position does nothing.
        AlertView dialog=new AlertView(title, null, "", new String[]{"从相册中选择", ""}, null, context, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if(position==0){
                    EasyImage.openGallery(activity);
                }
                if(position==1){
                    EasyImage.openCamera(activity);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source) {
                showProgress(e.getMessage());
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source) {
                showToast("");
                // Each picked image gets its own ScaleTask, run on a newly created cached thread
                // pool, so decoding stays off the main thread.
                new ScaleTask(imageFile).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source) {
                //Cancel handling, you might wanna remove taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    // When a camera capture is cancelled, the photo file left behind is deleted if
                    // one exists.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(activity);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
        // Every result is also forwarded to the embedded ID check fragment. Its own requests come
        // back through this fragment's onActivityResult.
        idCheckFragment.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Raw AsyncTask. doInBackground decodes the file and scales it through BitmapUtils.
     * onPostExecute runs on the main thread and hands the bitmap to uploadBitmap.
     */
    protected class ScaleTask extends AsyncTask{

        private File file=null;

        public ScaleTask(File file) {
            this.file = file;
        }

        protected Bitmap decodeAndScale(Void... voids) {
            Bitmap bmp = BitmapUtils.decodeFile(file.getPath());
            return BitmapUtils.scaleBitmap(bmp, 80, 297.0F, 421.0F);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeAndScale((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object bmp) {
            finishScaling((Bitmap) bmp);
        }

        protected void finishScaling(Bitmap bmp) {
            super.onPostExecute(bmp);
            uploadBitmap(bmp);
        }
    }

    protected void uploadBitmap(Bitmap bmp) {
        File file;
        // The page is copied at call time, so a later tap that changes pageIndex during the upload
        // cannot send this result to the other page.
        final int page = pageIndex;
        try{
            // saveBitmap writes the bitmap to a file for upload. Any exception from saving or
            // starting the upload is caught below and its message is shown.
            file= XhjxUtils.saveBitmap(bmp);

            CommonApi.uploadFile(context, file, new Uploader.UploadListener<UploadBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(long bytesWritten, long totalSize, boolean isEnd) {

                }

                @Override
                public void onSuccess(UploadBean bean) {
                    // Page 1 fills the first id and image. Any other value fills the second. The
                    // image view is reloaded from the server by the returned id.
                    if(page==1){
                        firstPageId=bean.getId();
                        ApiRequest.loadImageById(context,ivFirstPage,firstPageId);
                    }else{
                        secondPageId=bean.getId();
                        ApiRequest.loadImageById(context,ivSecondPage,secondPageId);
                    }

                    // The saved file is deleted after a successful upload.
                    file.delete();
                    hideLoading();
                }

                @Override
                public void onError(String error) {
                    showProgress(error);
                }
            });
        }catch (Exception e){
            showProgress(e.getMessage());
        }
    }

    @OnClick(R.id.bSubmit)
    void checkAndConfirm() {
        if(idCard==null){
            showProgress("");
            idCheckFragment.showReadTypeDialog();
            return;
        }

        if(guarantee==null){
            showProgress("");
            return;
        }

        if(StringUtil.isEmpty(firstPageId)){
            showProgress(tvFirstTitle.getText()+"");
            return;
        }

        if(StringUtil.isEmpty(secondPageId)){
            showProgress(tvSecondTitle.getText()+"");
            return;
        }

        new AlertView("", "是否要立即提交？", "", new String[]{""}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int which) {
                // Only button 0 of the confirm dialog submits.
                if(which==0){
                    showToast("");
                    submitGuarantee();
                }
            }
        }).show();
    }

    /**
     * Relies on checkAndConfirm having ensured that guarantee, idCard and both page ids are set.
     * It sends the contract code, card name and number, both page ids and the remark, with an
     * empty remark sent as "". On success it shows the server's description and finishes the
     * activity.
     */
    private void submitGuarantee() {

        StaffApi.submitGuarantee(context, guarantee.getContractCode(), idCard.getName(), idCard.getCardNo(), firstPageId, secondPageId,
                TextUtils.isEmpty(etRemark.getText())?"":etRemark.getText().toString(),
                new ApiRequest.ResultCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        showProgress(bean.getDesc());
                        finishActivity();
                    }

                    @Override
                    public void onFailure(String error) {
                        showProgress(error);
                    }
                });
    }
}
