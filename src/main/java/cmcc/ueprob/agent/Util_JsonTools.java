/*
 * Builds the JSON header describing user, device identifiers, app, OS, locale, screen, network,
 * carrier, optional location and CPU, and reads the cached body JSON back from a private file.
 * CreateHeaderJson returns null when the telephony service is absent, when none of IMEI, IMSI or
 * MAC is available, when the app key or channel is missing, or on JSONException or
 * SecurityException; otherwise it persists the header through Util_SPTools.WriteHeaderFileSP and
 * returns it. CreateBodyJsonFormFileCache returns null for a missing, unreadable or empty cache,
 * and when the content is not valid JSON it also deletes the stored header and the cache file.
 */
package cmcc.ueprob.agent;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods; its one shared side effect is CreateHeaderJson updating
 * PublicResource.wifi_mac_addr.
 */
public class Util_JsonTools {

	

	/**
	 * Optional values fall back to the unknown token while required ones abort with null; every
	 * early return happens before the header is written to SharedPreferences, so only a complete
	 * header is ever persisted.
	 */
	public static JSONObject CreateHeaderJson(Context ctx) {

		JSONObject json_header = new JSONObject();

		try {

            SharedPreferences sp_as = Util_SPTools.GetAppStatement(ctx);

            // Falls back to the literal "unknown" when no user id has been stored in the app
            // statement preferences.
            String str_userid = sp_as.getString(JSONUtilities.tkn_userid.getKey(), "unknown");

            json_header.put(JSONUtilities.tkn_userid.getKey(), str_userid);

			/****************** deviceinfo ******************/
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

			// Checked up front because tm is used again later for the carrier name.
			if (tm == null) {
                Utilities.Log_Error("No IMEI & IMSI");
				return null;
			}

			String device_id = null;
            String device_imsi = null;
            String device_mac = null;

            //flag
			boolean has_deviceid = false;
            boolean has_imsi = false;
            boolean has_mac = false;


			try {

				// Without the permission, or if a call below throws, the ids not yet set stay
				// null, and putting a null value into a JSONObject leaves those keys out of the
				// header.
				if ( Utilities.CheckPermision(ctx, Manifest.permission.READ_PHONE_STATE)) {

					device_id = tm.getDeviceId();

					if (device_id == null) {
						device_id = JSONUtilities.tkn_unknown.getToken();
                        has_deviceid = false;
					}
                    else {
                        has_deviceid = true;
                        if(PublicResource.flag_imei_md5){
                            device_id = Utilities.GetMD5Hash(device_id);
                        }
                    }

                    device_imsi = tm.getSubscriberId();
                    if( device_imsi == null ) {
                        device_imsi = JSONUtilities.tkn_unknown.getToken();
                        has_imsi = false;
                    }
                    else{
                        has_imsi = true;
                        if(PublicResource.flag_imsi_md5){
                            device_imsi = Utilities.GetMD5Hash(device_imsi);
                        }
                    }

				}
			} catch (Exception e) {
				// A SecurityException from these calls is handled by this generic catch, so the
				// outer SecurityException handler only sees ones raised by later steps.
				Utilities.Log_Exception("Exception: No IMEI & IMSI", e);
			}

            try{
                // Besides filling the header, this keeps PublicResource.wifi_mac_addr in step with
                // the latest lookup.
                device_mac = Utilities.GetWifiMACAddress(ctx);
                if(device_mac == null){
                    device_mac = JSONUtilities.tkn_unknown.getToken();
                    has_mac = false;
                    Utilities.Log_Error("Failed to GET mac");
                    PublicResource.wifi_mac_addr = null;
                }
                else
                {
                    has_mac = true;
                    PublicResource.wifi_mac_addr = device_mac;
                }
            } catch (Exception e) {
                Utilities.Log_Exception("Exception: No MAC", e);
                PublicResource.wifi_mac_addr = null;
                has_mac = false;
            }

            //if no device info exist, no IMEI & IMSI & MAC, return NULL
            if( !has_imsi && !has_deviceid && !has_mac ){
                Utilities.Log_Error("No IMEI, NO MAC, NO IMSI");
                return null;
            }

            json_header.put(JSONUtilities.tkn_device_mac.getKey(), device_mac);
            json_header.put(JSONUtilities.tkn_device_id.getKey(), device_id);
            json_header.put(JSONUtilities.tkn_device_imsi.getKey(), device_imsi);
            json_header.put(JSONUtilities.tkn_device_model.getKey(), android.os.Build.MODEL);
            json_header.put(JSONUtilities.tkn_device_manufacture.getKey(), Build.MANUFACTURER);



			/****************** appinfo ******************/
			String appKey = Utilities.GetAppKey(ctx);
			if (appKey == null) {
				Utilities.Log_Error("No appkey");
				return null;
			}			
			json_header.put(JSONUtilities.tkn_appkey.getKey(), appKey);

			String appChannel = Utilities.GetChannel(ctx);
			if (appChannel == null) {
				Utilities.Log_Error("No appChannel");
				return null;
			}
			json_header.put(JSONUtilities.tkn_channel.getKey(), appChannel);

			// try to create package manager and get version code & version
			// name from package
			try {
				PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
				String str_versionName = pInfo.versionName;
				int versionCode = pInfo.versionCode;

				json_header.put(JSONUtilities.tkn_app_version.getKey(), str_versionName);
				json_header.put(JSONUtilities.tkn_version_code.getKey(), versionCode);

			} catch (PackageManager.NameNotFoundException e) {
				// In this fallback the version code gets the unknown token string instead of an
				// int, so the field's type differs between cases.
				json_header.put(JSONUtilities.tkn_app_version.getKey(), JSONUtilities.tkn_unknown.getToken());
				json_header.put(JSONUtilities.tkn_version_code.getKey(), JSONUtilities.tkn_unknown.getToken());
			}

            // Both sdk type and os are filled with the same SYSTEM_NAME constant.
            json_header.put(JSONUtilities.tkn_sdk_type.getKey(), PublicResource.SYSTEM_NAME);
            json_header.put(JSONUtilities.tkn_sdk_version.getKey(), android.os.Build.VERSION.SDK_INT);
            json_header.put(JSONUtilities.tkn_os.getKey(), PublicResource.SYSTEM_NAME);
            json_header.put(JSONUtilities.tkn_os_version.getKey(), android.os.Build.VERSION.RELEASE);

			// other timezone information

			Configuration config = new Configuration();
			Settings.System.getConfiguration(ctx.getContentResolver(), config);
			// config was just created with new and is never null here, so in practice only a
			// missing locale takes this branch, which stores the fixed timezone value 8.
			if (config == null || config.locale == null) {
				json_header.put(JSONUtilities.tkn_country.getKey(), JSONUtilities.tkn_unknown.getToken());
				json_header.put(JSONUtilities.tkn_language.getKey(), JSONUtilities.tkn_unknown.getToken());
                json_header.put(JSONUtilities.tkn_timezone.getKey(), 8);
			}
            else {
				json_header.put(JSONUtilities.tkn_country.getKey(), config.locale.getCountry());
				json_header.put(JSONUtilities.tkn_language.getKey(), config.locale.toString());
                // timezone
                Calendar cal = Calendar.getInstance(config.locale);
                if(cal==null)
                    json_header.put(JSONUtilities.tkn_timezone.getKey(), 8);
                else{
                    TimeZone tz = cal.getTimeZone();

                    if(tz == null)
                        json_header.put(JSONUtilities.tkn_timezone.getKey(), 8);
                    else
                        json_header.put(JSONUtilities.tkn_timezone.getKey(),
                                tz.getRawOffset() / (1000 * 60 * 60));
                }
            }

			// resolution

			try {
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
				Display display = manager.getDefaultDisplay();
				display.getMetrics(dm);

				int dW = dm.widthPixels;
				int dH = dm.heightPixels;

                // Height comes first, so a screen 1080 wide and 1920 tall gives "1920*1080".
                String resolution = String.valueOf(dH) + "*" + String.valueOf(dW);

				json_header.put(JSONUtilities.tkn_resolution.getKey(), resolution);

			} catch (Exception e) {
				json_header.put(JSONUtilities.tkn_resolution.getKey(), JSONUtilities.tkn_unknown.getToken());
			}

            // access && subtype
            try {
                // Index 1 is used only when index 0 is "2G/3G"; if this block throws, access is
                // set to the unknown token and the subtype key is not added.
                String[] ret_str = Utilities.GetNetworkTypeInfo(ctx);
                json_header.put(JSONUtilities.tkn_access.getKey(), ret_str[0]);
                if (ret_str[0].equals("2G/3G"))
                    json_header.put(JSONUtilities.tkn_access_subtype.getKey(), ret_str[1]);
                else
                    json_header.put(JSONUtilities.tkn_access_subtype.getKey(), JSONUtilities.tkn_unknown.getToken());
            } catch (Exception e) {
                /*
                 * use default value to replace
                 */
				json_header.put(JSONUtilities.tkn_access.getKey(), JSONUtilities.tkn_unknown.getToken());
            }

            // carrier
            try{
                json_header.put(JSONUtilities.tkn_carrier.getKey(), tm.getNetworkOperatorName());
            }
            catch (Exception e){
                json_header.put(JSONUtilities.tkn_carrier.getKey(), JSONUtilities.tkn_unknown.getToken());
            }

            if(PublicResource.flag_user_location_open){
                Location location = Utilities.GetLocation(ctx);
                if(location != null){
                    json_header.put(JSONUtilities.tkn_lat.getKey(), String.valueOf(location.getLatitude()));
                    json_header.put(JSONUtilities.tkn_lng.getKey(), String.valueOf(location.getLongitude()));
                }
                else{
                    // When no location is available the keys hold numeric 0.0, whereas real
                    // coordinates are written as strings.
                    json_header.put(JSONUtilities.tkn_lat.getKey(), 0.000);
                    json_header.put(JSONUtilities.tkn_lng.getKey(), 0.000);
                }
            }

            /** cpu data **/
            String temp_cpu;
            // Not wrapped in its own try, so an unchecked exception other than SecurityException
            // from here propagates out of the method.
            temp_cpu = Utilities.GetCPUInfo();
            json_header.put(JSONUtilities.tkn_cpu.getKey(), temp_cpu);

		}
		catch (JSONException e){ return null; }
		catch (SecurityException e) {
			Utilities.Log_Exception("Failed to get IMEI. Forget to add permission READ_PHONE_STATE", e);
			return null;
		}

        // Reached only when every required field was found, so the persisted header always carries
        // an app key and channel.
        Util_SPTools.WriteHeaderFileSP(ctx, json_header);
        return json_header;
	}

    /**
     * Returns the whole cache file parsed as one JSONObject, or null when there is nothing usable.
     */
    public static JSONObject CreateBodyJsonFormFileCache(Context ctx) {

        JSONObject json_body = null;

        // The name comes from Util_FileCache, so reading here and writing there must agree on it.
        String sCacheFName = Util_FileCache.GetCacheFileName(ctx);

        try {
            // openFileInput throws FileNotFoundException when no cache exists yet, and the outer
            // catch turns that into null.
            FileInputStream fis = ctx.openFileInput(sCacheFName);
            String sCacheContent = "";
            // Reads in 16 KB chunks, collects the bytes and decodes them once at the end.
            byte[] buf = new byte[1024*16];

            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                while ((len = fis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
            } catch (IOException e) {
                // Closes the stream before rethrowing; the outer IOException catch then makes the
                // method return null.
                fis.close();
                throw e;
            }
            // Decodes the collected bytes with the platform default charset in one step, so
            // multi-byte characters split across chunk boundaries are not broken.
            sCacheContent = bos.toString();

            // An empty file returns null but, unlike a parse failure, leaves the header and cache
            // files in place.
            if (sCacheContent.length() == 0) {
                fis.close();
                return json_body;
            }

            try {

                // If parsing fails, the catch deletes both the stored header and the cache file
                // before returning null; the finally closes the stream on either path.
                return new JSONObject(sCacheContent);

            } catch (JSONException e) {
                // delete sp_header
                Util_SPTools.DelHeaderFileSP(ctx);
                // delete logCache
                Util_FileCache.DelCacheFile(ctx);
                return json_body;
            } finally {
                fis.close();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        // Also reached after FileNotFoundException or IOException, both of which are swallowed and
        // give null.
        return json_body;
    }
}
