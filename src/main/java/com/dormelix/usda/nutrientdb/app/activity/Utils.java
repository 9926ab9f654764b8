package com.dormelix.usda.nutrientdb.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Static helpers shared by the activities in this package.
 */
public class Utils {
   /**
    * adView must not be null. Every banner is requested with the same four keywords.
    */
   public static void loadAd(AdView adView) {
      final AdRequest.Builder adRequest = new AdRequest.Builder()
         .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
         .addTestDevice("26FCD454891599601BF32AEB7B4F4B5A")
         .addKeyword("Food")
         .addKeyword("Nutrition")
         .addKeyword("Fitness")
         .addKeyword("Diet");
      
      adView.loadAd(adRequest.build());
   }
   
   /**
    * Both branches navigate to the parent intent obtained on the first line. Only the first one
    * rebuilds the parent chain as a new back stack.
    */
   public static void navigateUp(Activity activity) {
      final Intent upIntent = NavUtils.getParentActivityIntent(activity);
      if (NavUtils.shouldUpRecreateTask(activity, upIntent)) {
         // This activity is NOT part of this app's task, so create a new task
         // when navigating up, with a synthesized back stack.
         TaskStackBuilder.create(activity)
         // Add all of this activity's parents to the back stack
         .addNextIntentWithParentStack(upIntent)
         // Navigate up to the closest parent
         .startActivities();
      } else {
         NavUtils.navigateUpTo(activity, upIntent);
      }
   }
   
   public static String getString(Resources resources, int resId) {
      return resources.getString(resId);
   }
   
   /**
    * args fill the format specifiers of the string resource. For example, "%1$d items" with 3
    * gives "3 items".
    */
   public static String getFormattedString(Resources resources, int resId, Object... args) {
      return resources.getString(resId, args);
   }
}
