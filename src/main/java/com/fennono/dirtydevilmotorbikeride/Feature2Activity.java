package com.fennono.dirtydevilmotorbikeride;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Feature2Activity extends Activity  {
	
	private WebView mFeaturedAppsWebView;
	private String mFeaturedAppsURL;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; it enables the progress bar that onProgressChanged
        // drives.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.featured);
        
        mFeaturedAppsURL = getIntent().getStringExtra("url");
        // With no url there is nothing to show, so the activity closes at once.
        if(mFeaturedAppsURL == null) {
        	finish();
        	return;
        }
        mFeaturedAppsWebView = findViewById(R.id.featured_apps_webview);
        mFeaturedAppsWebView.getSettings().setJavaScriptEnabled(true);
        mFeaturedAppsWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        
        mFeaturedAppsWebView.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// Only the featured page's own site stays here with the "android" bridge; other sites open outside
        		Uri target = Uri.parse(url), home = Uri.parse(mFeaturedAppsURL);
        		if (home.getScheme().equals(target.getScheme()) && home.getAuthority().equals(target.getAuthority()))
        			view.loadUrl(url);
        		else
        			openURL(url);
        		return true;
        	}
        	@Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        	
        });
        mFeaturedAppsWebView.setWebChromeClient(new WebChromeClient() {
        	public void onReceivedTitle(WebView view, String title) {
        		setTitle(title);
        	}
        	public void onProgressChanged(WebView view, int progress) {
        		// WebView reports 0 to 100 and the window progress bar runs 0 to 10000, so 50
        		// becomes 5000.
        		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
        		super.onProgressChanged(view, progress);
        	}
        });
        // Methods exposed to the page's JavaScript as "android"
        class JsCallMe {
        	@JavascriptInterface
        	public void gotoMarketByCoins(String packageName, String coins) {
        		openGoogleMarketByCoins(packageName, coins);
        	}
        	
        	@JavascriptInterface
        	public void gotoMarketBySearch(String keyword) {
        		// The keyword becomes a pname: search; for example "x" becomes pname:x.
        		searchGoogleMarket("pname:" + keyword);
        	}
        	@JavascriptInterface
        	public void gotoMarket(String applicationID) {
        		openGoogleMarketById(applicationID);
        	}
        	@JavascriptInterface
        	public void gotoSamsungMarket(String applicationID) {
        		openSamsungAppById(applicationID);
        	}
        	@JavascriptInterface
        	public void gotoMarketByPub(String publisher) {
            	// %22 is an encoded double quote, so publisher P becomes pub:"P".
            	searchGoogleMarket("pub:%22" + publisher + "%22");
        	}
        	@JavascriptInterface
        	public void getURL(String url) {
        		openURL(url);
        	}
        	@JavascriptInterface
        	public boolean isAppInstalled(String packageName) {
        		return checkAppInstalled(packageName);
        	}
        	@JavascriptInterface
        	public int getSimCode() {
        		// Stays 0 when the operator value is not a decimal integer.
        		int code = 0;
        		try {
        			code = Integer.valueOf(MainActivity.getSimOperator(Feature2Activity.this));
        		}
        		catch(NumberFormatException e) {
        			e.printStackTrace();
        		}
        		return code;
        	}
        	@JavascriptInterface
        	public void gotoEditProfilePage(String community, String nick) {
        		gotoEditProfile(community, nick);
        	}
        	
        	@JavascriptInterface
        	public int getSystemVersionCode() {
        		// Build.VERSION.SDK holds the API level as a string.
        		return Integer.parseInt(Build.VERSION.SDK);
        	}
        	
        	@JavascriptInterface
        	public void showFullScreenAd() {
        		showFullScreenOfferwall();
        	}
        };
        // Every @JavascriptInterface method above can be called by any page loaded in this
        // WebView.
        mFeaturedAppsWebView.addJavascriptInterface(new JsCallMe(), "android");
        mFeaturedAppsWebView.loadUrl(mFeaturedAppsURL);	
    }
    
    /**
     * Failures, such as no app handling the samsungapps scheme, are caught and printed.
     */
    private void openSamsungAppById(String PackageName) {
    	try {
    		Intent intent = new Intent();
        	intent.setData(Uri.parse("samsungapps://ProductDetail/"+PackageName));
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        	startActivity(intent);
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Any failure, including no activity able to view the URI, is caught, so a call from the page
     * cannot crash the activity.
     */
    private void openURL(String url) {
    	try {
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse( url)));
		} catch (Throwable e) {
			e.printStackTrace();
		}	
    }

    private void searchGoogleMarket(String keywordOrLabel) {
    	if( isGoogleMarketInstalled() )
         	openURL( "market://search?q=" + keywordOrLabel );
        else
         	openURL( "http://market.android.com/search?q=" + keywordOrLabel );
    }
    
    private void openGoogleMarketByCoins(String PackageName, String coins){
      String CHIRBITID = null;
      
      try {
       // CHIRBITID is the part after the last dot of this package name, here
       // dirtydevilmotorbikeride. With no dot, lastIndexOf gives -1 and the whole name is kept.
       int c=this.getPackageName().lastIndexOf('.');
       CHIRBITID = this.getPackageName().substring(c+1);
      } catch(Exception e)
      {e.printStackTrace();}
      
      if ( isGoogleMarketInstalled() )
      {
    	  // The referrer is URL-encoded, with %3D for = and %26 for &. For package a.b it decodes
    	  // to utm_source=googleplay&utm_medium=dirtydevilmotorbikeride_a.b.
    	  openURL("market://details?id=" + PackageName + "&referrer=utm_source%3Dgoogleplay%26utm_medium%3D"+CHIRBITID+"_"+PackageName);
      }
      else {
    	  openURL("https://play.google.com/store/apps/details?id=" + PackageName + "&referrer=utm_source%3Dgoogleplay%26utm_medium%3D"+CHIRBITID+"_"+PackageName);      	
      }
    }
    
    private void openGoogleMarketById(String PackageName) {
    	
      String CHIRBITID = null;
      
      try {
       int c=this.getPackageName().lastIndexOf('.');
       CHIRBITID = this.getPackageName().substring(c+1);
      } catch(Exception e)
      {e.printStackTrace();}
      
      // Same as openGoogleMarketByCoins, except that utm_source is play instead of googleplay.
      if ( isGoogleMarketInstalled() )
      {
    	  openURL("market://details?id=" + PackageName + "&referrer=utm_source%3Dplay%26utm_medium%3D"+CHIRBITID+"_"+PackageName);
      }
      else {
    	  openURL("https://play.google.com/store/apps/details?id=" + PackageName + "&referrer=utm_source%3Dplay%26utm_medium%3D"+CHIRBITID+"_"+PackageName);      	
      }
    }
    
    private boolean isGoogleMarketInstalled() {
    	// com.android.vending is the Play Store package.
    	return checkAppInstalled("com.android.vending");
    }
    
    private boolean checkAppInstalled(String packageName) {
    	PackageManager manager = getPackageManager();
    	boolean installed = false;
        try {
        	// getPackageInfo throws NameNotFoundException for a package that is not installed,
        	// which leaves installed false.
        	manager.getPackageInfo(packageName, 0);
        	installed = true;
        } catch(PackageManager.NameNotFoundException e) {
        }
    	return installed;
    }
	private void showFullScreenOfferwall() {
		showOfferwall();
	}
	private void showOfferwall() {
	}
	
	private void gotoEditProfile(String community, String nick) {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key is consumed here and routed to showFullScreenOfferwall; other keys get the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			showFullScreenOfferwall();   		
    		return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Returning false leaves long presses unhandled by this activity.
		return false;
	}
}
