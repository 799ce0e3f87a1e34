/*
 * Lists the device images that carry an EXIF location, grouped by year, with a step down into
 * month groups. loadAllImages runs ImageLoadTask on the thread pool, and its result is handed to
 * LoadYearsTask, which keeps images that have both a location and an EXIF date and appends them to
 * locationModels. Back on the main thread, groupByYear builds one group per year, newest first,
 * and gives it to yearAdapter. onYearClick and onGroupClick either swap in a month-mode adapter
 * and call groupByMonth, or open another activity. yearMode records which view is shown, and
 * onBackPressed uses it to go back to years or leave.
 */
package com.symedor.gpsmapcamera.activities;

import androidx.exifinterface.media.ExifInterface;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.gpsmapcamera.R;
import com.symedor.gpsmapcamera.adapter.YearFolderAdapter;
import com.symedor.gpsmapcamera.adapter.YearImagesAdapter;
import com.symedor.gpsmapcamera.datalayers.model.AllImageModel;
import com.symedor.gpsmapcamera.datalayers.model.LocationYearWiseModel;
import com.symedor.gpsmapcamera.utils.view.CustomRecyclerView;

import app.core.common.tasks.ImageLoadTask;
import app.core.ui.listeners.AdCompleteListener;
import app.core.ui.listeners.ImageGroupListener;
import app.core.common.interfaces.Presenter;
import app.dialogs.AppConstants;
import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import app.dialogs.AdHelper;
import app.dialogs.MediaImageLoader;
import app.dialogs.Dialogs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class YearWiseImagesActivity extends BaseActivity implements AdCompleteListener, ImageGroupListener, Presenter {

    @BindView(R.id.rvYear)
    CustomRecyclerView rvYear;
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    /**
     * Only ever appended to, from LoadYearsTask's background thread; groupByYear regroups the
     * whole list each time it runs, including when coming back from the month view.
     */
    ArrayList<LocationYearWiseModel> locationModels = new ArrayList<>();

    YearFolderAdapter yearAdapter;
    ImageLoadTask allImagesTask;
    LoadYearsTask loadYearsTask;
    /**
     * True while the adapter shows year groups; setAdapterMode keeps it in step with the adapter.
     */
    boolean yearMode = true;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_year_wise_images;
    }

    @Override
    protected Presenter getPresenter() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @OnClick({R.id.ivBack,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadAllImages() {
        rlLoading.setVisibility(View.VISIBLE);
        // An AsyncTask instance can be executed only once, and this method is called only from
        // initView.
        if (allImagesTask == null)
            allImagesTask = new ImageLoadTask(null, "all", 0) {
                @Override
                protected void onPostExecute(ArrayList<AllImageModel> allImageModels) {
                    super.onPostExecute(allImageModels);
                    // Skips the second stage when the activity is already finishing.
                    if (!isFinishing()) {
                        if (loadYearsTask == null) {
                            loadYearsTask = new LoadYearsTask();
                        }
                        // The full image list goes to LoadYearsTask, which does the EXIF filtering
                        // and dating off the main thread.
                        loadYearsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, allImageModels);
                    }
                }
            };

        allImagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MediaImageLoader(this));
    }

    /**
     * True only when the EXIF data can be read and readExifLocation returns non-null; an
     * IOException leaves it false, so the image is dropped.
     */
    private boolean isValidImage(String path) {
        boolean isValid = false;
        try {
            ExifInterface exif = new ExifInterface(path);
            if (AppUtils.readExifLocation(exif) != null) isValid = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isValid;
    }

    private void initView() {
        AdHelper.loadInterstitial(this);
        AdHelper.loadNativeAd(flNativeAd, false, this);
        AppUtils.makeStatusBarTransparent(this);
        rvYear.setEmptyView(llEmptyViewMain);
        // Year mode is set before loading so that the grouped results land in a year-mode adapter.
        setAdapterMode(true);
        loadAllImages();

    }

    /**
     * Each switch builds a fresh adapter, so the old groups vanish until groupByYear or
     * groupByMonth calls setImages on the new one.
     */
    private void setAdapterMode(boolean isYearMode) {
        yearMode = isYearMode;
        yearAdapter = new YearFolderAdapter(this, isYearMode, this);
        rvYear.setAdapter(yearAdapter);

    }

    @SuppressLint("StaticFieldLeak")
    class LoadYearsTask extends AsyncTask<ArrayList<AllImageModel>, Void, Void> {
        @SafeVarargs
        protected final Void doInBackground(ArrayList<AllImageModel>... imageLists) {
            if (isCancelled()) return null;
            // Only the first list of the varargs is read.
            for (AllImageModel image : imageLists[0]) {
                if (isCancelled())
                    return null;
                // The file's EXIF is opened here inside isValidImage and again just below for the
                // date.
                if (isValidImage(image.getImagePath())) {
                    LocationYearWiseModel model = new LocationYearWiseModel();
                    model.setImagePath(image.getImagePath());
                    // Calendar.getInstance uses the default time zone, so the year comes from
                    // local time.
                    Calendar cal = Calendar.getInstance();
                    try {
                        ExifInterface exifInterface = new ExifInterface(image.getImagePath());
                        // Images where getDateTime() returns -1 are skipped even when they have
                        // a location. Otherwise the value is used as epoch milliseconds for both
                        // year and month.
                        if (exifInterface.getDateTime() != -1) {
                            cal.setTimeInMillis(exifInterface.getDateTime());
                            model.setYear(String.valueOf(cal.get(Calendar.YEAR)));
                            model.setMonth(DateUtils.formatMonth(exifInterface.getDateTime()));
                            // Coordinates are copied from the loaded image, not from the EXIF read
                            // above.
                            model.setLat(image.getLat());
                            model.setLng(image.getLng());

                            locationModels.add(model);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // When no image had both a location and a date, the list stays empty and the empty
            // view with this message is shown.
            if (!isFinishing()) {
                groupByYear();
                if (rlLoading != null)
                    rlLoading.setVisibility(View.GONE);
                rvYear.setEmptyMessage(getString(R.string.no_images_found), false);
            }

        }
    }

    /**
     * For each month string, in first-seen order, a nested scan collects every image with that
     * month; months A, B, A give groups A with two images and B with one. Unlike groupByYear there
     * is no sort, and each group takes its year from the first image of that month.
     */
    public void groupByMonth(ArrayList<LocationYearWiseModel> images) {
        ArrayList<LocationYearWiseModel> groupModels = new ArrayList<>();
        Set<String> uniqueList = new HashSet<>();
        for (LocationYearWiseModel model : images) {
            String month = model.getMonth();
            if (!uniqueList.contains(month)) {
                ArrayList<LocationYearWiseModel> subImages = new ArrayList<>();
                for (LocationYearWiseModel model2 : images) {
                    if (model.getMonth().equals(model2.getMonth())) {
                        subImages.add(model2);

                    }
                }
                LocationYearWiseModel groupModel = new LocationYearWiseModel();
                groupModel.setMonth(model.getMonth());
                groupModel.setYear(model.getYear());
                groupModel.setLstSubImages(subImages);
                groupModels.add(groupModel);
                uniqueList.add(month);
            }
        }
        // At this point yearAdapter is the month-mode adapter installed just before by
        // setAdapterMode(false).
        yearAdapter.setImages(groupModels);
    }

    /**
     * Uses the same first-seen grouping as groupByMonth, but over locationModels and keyed by
     * year.
     */
    public void groupByYear() {
        ArrayList<LocationYearWiseModel> groupModels = new ArrayList<>();
        Set<String> uniqueList = new HashSet<>();
        for (LocationYearWiseModel model : locationModels) {
            String year = model.getYear();
            if (!uniqueList.contains(year)) {
                ArrayList<LocationYearWiseModel> subImages = new ArrayList<>();
                for (LocationYearWiseModel model2 : locationModels) {
                    if (model.getYear().equals(model2.getYear())) {
                        subImages.add(model2);

                    }
                }
                LocationYearWiseModel groupModel = new LocationYearWiseModel();
                groupModel.setYear(model.getYear());
                groupModel.setLstSubImages(subImages);
                groupModels.add(groupModel);
                uniqueList.add(year);
            }
        }
        // Newest year first
        Collections.sort(groupModels, new Comparator<LocationYearWiseModel>() {
            // The parameters are named in swapped order: for arguments A then B it returns B's
            // year minus A's, so the larger year sorts first. parseInt relies on the years being
            // written by String.valueOf of Calendar.YEAR.
            public int compare(LocationYearWiseModel o2, LocationYearWiseModel o1) {
                return Integer.parseInt(o1.getYear()) - Integer.parseInt(o2.getYear());
            }
        });
        yearAdapter.setImages(groupModels);
    }

    @Override
    public void bindImages(YearFolderAdapter.YearFolderViewHolder holder, ArrayList<LocationYearWiseModel> subFolderImages, boolean isYearAdapter) {
        YearImagesAdapter adapter = new YearImagesAdapter(this, isYearAdapter, this);
        holder.imageList.setAdapter(adapter);
        adapter.setImages(subFolderImages);

    }

    @Override
    public void onGroupClick(ArrayList<LocationYearWiseModel> list, boolean isMonthMin) {
        if (isMonthMin) {
            setAdapterMode(false);
            groupByMonth(list);
        } else {
            if (AppUtils.isNetworkAvailable(this)) {
                if (!AppUtils.isGpsEnabled(this)) {
                    AppUtils.enableLocationSettings(this, 10);
                } else {
                    Intent i = new Intent(this, MapPreviewImageActivity.class);
                    i.putExtra(AppConstants.imageListExtra, list);
                    startActivity(i);
                }

            } else {
                Dialogs.showInternetConnectionDialog(this);
            }
        }

    }

    @Override
    public void onYearClick(ArrayList<LocationYearWiseModel> list, boolean isYearMin) {

        if (isYearMin) {
            setAdapterMode(false);
            groupByMonth(list);
        } else {

            Intent i = new Intent(this, AlbumActivity.class);
            i.putExtra(AppConstants.imageListExtra, list);
            startActivity(i);
        }

    }

    @Override
    public void onBackPressed() {
        // Leaving the activity cancels both tasks, with interruption, and clears their fields.
        if (yearMode) {
            super.onBackPressed();
            if (allImagesTask != null && !allImagesTask.isCancelled()) {
                allImagesTask.cancel(true);
                allImagesTask = null;

            }
            if (loadYearsTask != null && !loadYearsTask.isCancelled()) {
                loadYearsTask.cancel(true);
                loadYearsTask = null;

            }
        } else {
            // Leaving the month view goes back to the year view
            setAdapterMode(true);
            groupByYear();
        }
    }

    @Override
    public void onComplete() {
        AdHelper.loadNativeAd(flNativeAd, false, this);
    }
}
