/*
 * Shows a file's name, type and size and, on tap, asks the server to verify the download URL
 * before opening it. It is started for a result with request code 10002, and the name, URL and
 * size arrive as the NAME, URL and SIZE extras. A successful check opens the URL through
 * FileOpenUtil and finishes with RESULT_OK. Any failure finishes with result code 10.
 */
package app.selmera.web.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.selmera.base.R;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.FileOpenUtil;
import app.selmera.base.util.ToolbarHelper;
import app.selmera.base.util.UIUtil;
import app.selmera.web.presenter.BrowserPresenter;

import app.selmera.contract.MvpContract;

public class DownloadTransferActivity extends BaseActivity<BrowserPresenter> implements MvpContract.MvpPresenter<BrowserPresenter> {

    private String fileName;
    private String fileType;
    private String downloadUrl;

    public static void startDownloadTransferActivity(Activity activity, String name, String url, String size) {
        Intent intent = new Intent(activity, DownloadTransferActivity.class);
        intent.putExtra("NAME", name);
        intent.putExtra("URL", url);
        intent.putExtra("SIZE", size);
        activity.startActivityForResult(intent, 10002);
    }

    @Override
    public int getPageType() {
        return R.layout.base_activity_download_transfer;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initView(Bundle bundle) {
        //创建 Presenter
        presenter = new BrowserPresenter(this);
        resumeHandler = new ToolbarHelper.Builder()
                .setTitleRes(R.string.download)
                .setBackIcons(R.drawable.web_ic_close, R.drawable.web_ic_close)
                .buildForActivity(this);
        fileName = getIntent().getStringExtra("NAME");
        // The type is the text after the last dot: "report.pdf" gives "pdf", while a name without
        // a dot gives lastIndexOf -1, so substring(0) returns the whole name.
        fileType = fileName.substring(fileName.lastIndexOf('.') + 1);
        downloadUrl = getIntent().getStringExtra("URL");
        ((TextView) findViewById(R.id.format_tv)).setText(fileType);
        findViewById(R.id.format_tv).setBackgroundResource(UIUtil.getFileTypeIcon(fileName));
        ((TextView) findViewById(R.id.file_name_tv)).setText(fileName);
        ((TextView) findViewById(R.id.file_size_tv)).setText(getIntent().getStringExtra("SIZE"));
        findViewById(R.id.click_to_download_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showMessage performs the URL check and answers through onSuccess or onError
                // below.
                presenter.showMessage(downloadUrl);

            }
        });
    }

    @Override
    public void onSuccess(Object data) {
        FileOpenUtil.open(this, downloadUrl);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onError(String message) {
        // The error message is ignored; the caller learns of the failure only from this result
        // code.
        setResult(10);
        finish();
    }
}
