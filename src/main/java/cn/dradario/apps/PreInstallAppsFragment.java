/*
 * Lists system packages that are not in the Android, Google, device-maker or chip-vendor
 * namespaces, shown in a ListView through AppListAdapter. getPreInstalledApps scans the
 * PackageManager, filters with isPreInstalled, and builds an AppEntry with each package's label,
 * version and icon. The views, adapter and handler are built in onCreateView and rebuilt after
 * onDestroyView clears rootView. loadData starts a ResultLoader on a new thread, and it runs on
 * every onResume and whenever the fragment becomes visible while its view exists.
 */
package cn.dradario.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.apps.ui.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class PreInstallAppsFragment extends Fragment{
	
	protected View rootView=null;
	protected LayoutInflater inflater;
	protected ListView listView;
	protected TextView hintView;
	protected LoadingView footerLoadingView;
	AppListAdapter adapter;
	Handler dataHandler=null;
	/**
	 * The adapter is given this same list object, so what the list shows is whatever this field
	 * holds.
	 */
	ArrayList appList=new ArrayList();
	protected LoadingView loadingView;
	/**
	 * True only between onCreateView and onDestroyView, which keeps setUserVisibleHint from
	 * starting a load before the views exist.
	 */
	private boolean viewCreated=false;
	
	public static PreInstallAppsFragment newInstance()
	{
		return new PreInstallAppsFragment();
	}
	
	// System apps that are not from Android, Google, the device maker or the chip vendors
	private boolean isPreInstalled(PackageInfo pInfo) {
		// Matching uses indexOf, so a name is excluded if it contains any of these strings
		// anywhere; for example, with manufacturer "Xyz", "org.xyz.tool" is dropped. Only the
		// exact package "android" is excluded by equals.
		String manufacturer=Build.MANUFACTURER.toLowerCase();
		return ((pInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)>0)
				&&(pInfo.packageName.indexOf("com.android")==-1)
				&&(pInfo.packageName.indexOf("com.google")==-1)
				&&(pInfo.packageName.indexOf(manufacturer)==-1)
				&&(pInfo.packageName.indexOf("qualcomm")==-1)
				&&(pInfo.packageName.indexOf("mediatek")==-1)
				&&(!pInfo.packageName.equals("android"));
	}
			
	public ArrayList getPreInstalledApps(Context ctx)
	{
		ArrayList list=new ArrayList();
		PackageManager packageManager = ctx.getPackageManager();  //包管理器
        List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);  //获取已安装软件包信息
        // Labels and icons are loaded one package at a time for every match, so the cost grows
        // with the number of matching packages.
        for(int index=0;index<packInfos.size();index++)
        {
        	PackageInfo packInfo=packInfos.get(index);
			 if (isPreInstalled(packInfo)) {            
                   Log.i( "getPreInStallApps",packInfo.packageName);
                   AppEntry appEntry = new AppEntry();
                   appEntry.name = packInfo.applicationInfo.loadLabel(packageManager).toString();
                   appEntry.packageName = packInfo.packageName;
                   appEntry.versionName = packInfo.versionName;
                   appEntry.versionCode = packInfo.versionCode;
                   appEntry.icon = packInfo.applicationInfo.loadIcon(packageManager);
                   list.add(appEntry);
              }
           
        }
        return list;
	}
	

	public void loadData(){
		Log.i("PreInstallPackageFragment", "UpdateData");
		// Every call starts a fresh thread, so a resume and a visibility change close together can
		// run two loads at once.
		new Thread(new ResultLoader(this)).start();		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		
		// The null check reuses an existing view; since onDestroyView nulls rootView, a recreated
		// view gets new widgets, a new adapter and a new handler.
		if(rootView==null){
			this.inflater=inflater;
			rootView=this.inflater.inflate(R.layout.pre_install_list, null);
			listView=(ListView)rootView.findViewById(R.id.pre_installd_app_list);
			footerLoadingView=(LoadingView)rootView.findViewById(R.id.footer_view_loading);
			hintView=(TextView)rootView.findViewById(R.id.pre_installd_app_label);
			footerLoadingView.showProgress();
			// context and dataHandler stay null until the first onCreateView.
			context = getActivity();
			adapter = new AppListAdapter(context, appList, 1);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ResultItemClickListener(this));
			dataHandler=new ResultHandler(this);
		}
		viewCreated=true;
		return rootView;
	}
	
	@Override
	public void onDestroyView() {	
		super.onDestroyView();
		rootView=null;
		viewCreated=false;
	}
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}
	
	protected Context context;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A pager may call this before onCreateView, and viewCreated skips the load in that case.
		if(viewCreated&&isVisibleToUser){
			loadData();
		}
	}
	

}
