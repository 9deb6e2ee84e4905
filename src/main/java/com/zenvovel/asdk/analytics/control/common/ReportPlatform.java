/*
 * Turns a heartbeat rpt JSON array into ServerEvent objects via Gson, keeps only those whose ad id
 * equals the given platform id, and returns them sorted by ascending order.
 */
package com.zenvovel.asdk.analytics.control.common;

import com.zenvovel.asdk.analytics.control.beat.ServerEvent;
import com.zenvovel.asdk.core.util.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class ReportPlatform {
  //1：抖音；2：快手；3：广点通；4：微博
  public static final int TOU_TIAO = 1;
  public static final int KUIA_SHOU = 2;
  public static final int GDT = 3;
  public static final int WEI_BO = 4;
  public static final int AF = 102;
  public static final int RE_YUN = 103;


  /**
   * Returns null for a null array, and an empty list when nothing parses or matches;
   * Collections.sort is stable, so events with equal order keep their array order.
   */
  public static List<ServerEvent> getServerEvents(JSONArray jsonArray, final int reportPlatform) {
    if (jsonArray == null) {
      return null;
    }

    List<ServerEvent> filterList = new ArrayList<>();
    Type typeToken = new TypeToken<List<ServerEvent>>() {
    }.getType();
    List<ServerEvent> serverEvents = GsonHelper.getGson().fromJson(jsonArray.toString(), typeToken);
    if (serverEvents != null && serverEvents.size() > 0) {
      //过滤平台
      for (ServerEvent serverEvent : serverEvents) {
        if (serverEvent.getAd() == reportPlatform) {
          filterList.add(serverEvent);
        }
      }
      //按照order排序，升序
      Collections.sort(filterList, new Comparator<ServerEvent>() {
        @Override
        public int compare(ServerEvent event1, ServerEvent event2) {
          int order1 = event1.getOrder();
          int order2 = event2.getOrder();
          // Compares rather than subtracting, so extreme order values cannot overflow the result.
          return order1 < order2 ? -1 : (order1 == order2 ? 0 : 1);
        }
      });
    }
    return filterList;
  }

}
