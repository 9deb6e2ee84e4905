/*
 * Guesses whether the app runs on an emulator by running four probes and reporting true if any one
 * of them says so. Two probes read kernel files through shell processes, one counts the
 * third-party packages listed by pm, and one asks the package manager whether any activity can
 * open a dial screen. That last probe uses the context held by AppMsgHelper. The shell probes
 * print a caught exception and then report false.
 */
package com.zenvovel.asdk.core.util;

import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SimulatorCheck {
    /**
     * CPU指令集
     */
    private static boolean checkCpuInfo() {
        boolean simulator = false;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "UTF-8"));
            while ((readLine = responseReader.readLine()) != null) {
                // Joining lines with "&&" turns the whole file into one string that a single
                // lowercased contains check can search; for example, a line "vendor_id :
                // GenuineIntel" becomes "...&&vendor_id : genuineintel" and matches "intel".
                sb.append("&&");  //每一行用"&&"分隔开来
                sb.append(readLine);
            }
            responseReader.close();
            String result = sb.toString().toLowerCase();
            System.out.println(result);
            if (result.contains("intel") || result.contains("amd")) {
                simulator = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simulator;
    }

    /**
     * 第三方应用数量过少视为模拟器
     */
    private static boolean checkPackageList() {
        boolean isSimulator = false;
        Process process = null;
        BufferedReader in = null;
        try {
            process = Runtime.getRuntime().exec("pm list packages -3");
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            int count = 0;
            while ((line = in.readLine()) != null) {
                count++;
            }
            in.close();
            // pm prints one line per package, so 19 or fewer third-party packages count as an
            // emulator and 20 or more as a real device.
            if (count < 20) {
                isSimulator = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSimulator;
    }

    /**
     * Android真机可以打电话,而模拟器是没有这个功能
     */
    private static boolean checkCallPhone() {
        Intent dialIntent = new Intent();
        // ACTION_DIAL only opens a dialer and places no call; the probe reports true when no
        // installed activity handles the tel: URI.
        dialIntent.setData(Uri.parse("tel:123456789"));
        dialIntent.setAction(Intent.ACTION_DIAL);
        return dialIntent.resolveActivity(AppMsgHelper.getInstance().getContext().getPackageManager()) == null;
    }

    /**
     * 手机硬件信息,根据cache信息
     */
    private static boolean checkCache() {
        Process process = null;
        BufferedReader in = null;
        boolean isSimulator = false;
        try {
            process = Runtime.getRuntime().exec("cat /proc/diskstats");
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String cacheInfo = "";
            int count = 0;
            boolean hasMmcblk = false;
            while ((cacheInfo = in.readLine()) != null) {
                count++;
                hasMmcblk |= cacheInfo.contains("mmcblk0");
            }
            // Fewer than two lines of disk stats give true.
            if (count < 2) {
                isSimulator = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSimulator;
    }

    public static boolean isSimulator() {
        // Every probe runs on each call, since each result is stored before they are combined, so
        // one call starts three shell processes and queries the package manager.
        boolean phone = checkCallPhone();
        boolean cpu = checkCpuInfo();
        boolean cache = checkCache();
        boolean list = checkPackageList();
        return phone | cpu | cache | list;
    }

}
