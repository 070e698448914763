/*
 * Reads the kernel ARP table file line by line and logs each raw line. It then slices each row at
 * fixed columns into IP, flags and MAC, and logs every row whose MAC is not all zeros. Any error,
 * per line or for the whole file, is silently ignored.
 */
package com.syrono.fangkehui.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

public class MacUtil{
      public static void readArp(){
            BufferedReader bufferedReader = null;
            try {
                  bufferedReader = new BufferedReader(new FileReader(
                              "/proc/net/arp"));

                  String line ;

                  while((line = bufferedReader.readLine()) != null) {
                        Log.e("scanner",line.toString());

                        try{
                              String trim = line.trim();
                              // Rows shorter than 63 characters are skipped, since the MAC slice
                              // ends at column 63.
                              if(trim.length() < 63 ){
                                    continue;
                              }
                              // The header row names its columns, including "IP address", so it is
                              // skipped here.
                              if(trim.toUpperCase(Locale.US).contains("IP") ){
                                    continue ;
                              }
                              String ip = trim.substring(0,17).trim();

                              String flag = trim.substring(29,32).trim();

                              String mac = trim.substring(41,63).trim();
                              if(mac.contains("00:00:00:00:00:00")){
                                    continue;
                              }
                              Log.e("scanner","readArp: mac= "+mac+" ; ip= "+ip+" ;flag= "+flag);


                        }catch(Exception e){}
                  }

                  bufferedReader.close();
            } catch (Exception e) { }
      }
}
