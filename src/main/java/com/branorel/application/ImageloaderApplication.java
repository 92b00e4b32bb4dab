/*
 * Sets up process-wide libraries once when the app process starts: QR scanning, the GalleryFinal
 * photo picker with camera, edit, crop, rotate, square crop and preview on and URLImageLoaders as
 * its image loader, an OSS upload client, share-platform keys, the locale and the OkGo HTTP
 * client. Two static handles are filled here for other code to read: the Application through
 * getAppContext() and the OSS client in the public field oss. Both are set only inside onCreate,
 * so they stay null until it has run that far.
 */
package com.branorel.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.PlatformConfig;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.branorel.URLImageLoaders;
import com.branorel.utils.I18NUtils;

/**
 * Extends MultiDexApplication so the app's classes may span more than one dex file.
 */
public class ImageloaderApplication extends MultiDexApplication {
	private static Application baseApplication;
	
	@Override
	public void onCreate() {

		super.onCreate();
		// 二维码的调用
		ZXingLibrary.initDisplayOpinion(this);
		ThemeConfig.Builder theme = new ThemeConfig.Builder();
		theme.build();

		FunctionConfig.Builder functionConfig = new FunctionConfig.Builder();
		functionConfig.setEnableCamera(true);// 是否开启照相功能
		functionConfig.setEnableEdit(true);// 是否开启编辑功能
		functionConfig.setEnableCrop(true);// 是否开启裁切功能
		functionConfig.setEnableRotate(true);// 是否开启角度旋转功能
		functionConfig.setCropSquare(true);// 是否裁切成方形（支持宽高裁切）
		functionConfig.setEnablePreview(true);// 是否开启预览功能
		functionConfig.build();

		URLImageLoaders uilImageLoaders = new URLImageLoaders();

		// The core config joins the application context, the URLImageLoaders instance the picker
		// uses to draw images, and the theme; the function options are attached next, before
		// GalleryFinal.init receives the result.
		CoreConfig.Builder coreConfig = new CoreConfig.Builder(getApplicationContext(), uilImageLoaders,theme.build());
		coreConfig.setFunctionConfig(functionConfig.build());
		coreConfig.build();
		GalleryFinal.init(coreConfig.build());

		// Runs before baseApplication is assigned, which is why the OSS client is built from
		// getApplicationContext() and not from getAppContext(), which would still return null
		// here.
		initOssUpload();

		//友盟分享和登录配置
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET","");

		// Assigned after the library setup above, so any of those calls reaching getAppContext()
		// would get null.
		baseApplication = this;
		I18NUtils.setLocale(this);
		/** 初始化 OkGo */
		OkGo.getInstance().init(this);

	}

	/**
	 * Returns the Application stored in onCreate, or null if onCreate has not yet reached that
	 * assignment.
	 */
	public static Context getAppContext() {
		return baseApplication;
	}
	
	/**
	 * Shared OSS client, written only by initOssUpload; read it only after onCreate has run.
	 */
	public static OSS oss;
	 //设置主机地址
    public static final String OSS_BUCKET_HOST_ID = "oss-cn-shenzhen.aliyuncs.com";

   
    /**
     * Builds an OSS client from plain key/secret credentials and the tuned ClientConfiguration,
     * then publishes it in the static oss field; calling it again replaces the shared client.
     */
    public void initOssUpload(){
    	String AK = "YOUR_OSS_ACCESS_KEY_ID";
    	String SK = "YOUR_OSS_ACCESS_KEY_SECRET";
    	
		OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(AK, SK);
		ClientConfiguration conf = new ClientConfiguration();
		// Timeouts are in milliseconds: 15 * 1000 = 15000 ms, so both the connect and socket
		// limits are 15 seconds.
		conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // The SDK's HTTPDNS asks a fixed public address for the endpoint's IP; the host name is
        // resolved by the system instead (the stand-in server's hosts setting).
        conf.setHttpDnsEnable(false);
        OSSLog.enableLog();
        // This local shadows the static field of the same name; the next line copies it into the
        // static so other classes can reach it.
        OSSClient oss = new OSSClient(this.getApplicationContext(), OSS_BUCKET_HOST_ID, credentialProvider, conf);
	    ImageloaderApplication.oss = oss;
    }

}
