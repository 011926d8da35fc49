/*
 * Keeps one tracker per material in a static concurrent map, keyed by b(q_2), so later calls for
 * the same material reuse the stored tracker instead of building another. a(View, q_2, int) finds
 * or builds the tracker and calls its a(). a(q_2, int) passes a percent to the stored tracker.
 * a(q_2) calls j() on it, drops the entry, and calls g_2.a() once the map is empty.
 */
package com.bytedance.sdk.openadsdk.n.a;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.model.q_2;
import com.bytedance.sdk.openadsdk.core.model.t_2;
import com.bytedance.sdk.openadsdk.utils.ac;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Map;

/**
 * 曝光管理器
 * 管理所有曝光追踪器的生命周期
 */
public class e_2 {

    // 静态容器，用于存储当前所有曝光追踪器实例
    private static final Map<Integer, b_2> a = new ConcurrentHashMap<>();


    /**
     * Returns null when view, material or material.Y() is null. A key already in the map hands the
     * new view to the stored tracker through a(view). An unknown key gets a new tracker from
     * b_2.a, which is then stored.
     */
    private static b_2 a(View view, q_2 material, boolean communityInteract, int targetVisibility) {
        if (view == null || material == null || material.Y() == null) {
            return null;
        }
        b_2 impressionTracker = null;
        Integer unique = b(material);
        if (a.containsKey(unique)) {
            impressionTracker = a.get(unique);
            if (impressionTracker != null) {
                impressionTracker.a(view);
            }
        } else {
            impressionTracker = b_2.a(communityInteract, unique, view, material, targetVisibility);
            a.put(unique, impressionTracker);
        }
        return impressionTracker;
    }


    public static b_2 a(Integer unique) {
        return a.get(unique);
    }


    /**
     * Does nothing when material.aB() is true. When t_2.b(material) is true, the caller's target
     * visibility is replaced by -1.
     */
    public static void a(View view, q_2 material, int targetVisibility) {
        if (view == null || material == null) {
            return;
        }
        if (material.aB()) {
            return;
        }
        b_2 impressionTracker = null;
        if (t_2.b(material)) {
            impressionTracker = a(view, material, c(material), -1);
        } else {
            impressionTracker = a(view, material, c(material), targetVisibility);
        }
        a(impressionTracker);
    }


    public static void a(q_2 material) {
        if (material == null || material.Y() == null) return;
        Integer unique = b(material);
        b_2 impressionTracker = a.get(unique);
        if (impressionTracker != null) {
            impressionTracker.j();
        }
        b(unique);
        if (a.size() <= 0) {
            g_2.a();
        }
    }


    public static void a(q_2 material, int percent) {
        if (material == null || material.Y() == null) {
            return;
        }
        Integer unique = b(material);
        a(a.get(unique), percent);
    }


    private static void a(b_2 impressionTracker) {
        if (impressionTracker == null) return;
        impressionTracker.a();
    }

    public static void a(b_2 impressionTracker, int percent) {
        if (impressionTracker == null) return;
        impressionTracker.a(percent);
    }

    /**
     * Hashes the string joined from bc() and Y(), so pairs that join to the same text share one
     * key, for example "x" with "12" and "x1" with "2".
     */
    public static Integer b(q_2 material) {
        return (material.bc() + material.Y()).hashCode();
    }


    public static void b(Integer unique) {
        a.remove(unique);
    }

    private static boolean c(q_2 material) {
        if (material == null) {
            return false;
        }
        String adType = ac.a(material);
        boolean result = "open_ad".equals(adType) || "fullscreen_interstitial_ad".equals(adType) ||
                "rewarded_video".equals(adType);
        result = result && !t_2.b(material);
        result = result && material.o() != 5;
        result = result && q_2.c(material) && material.K() != null;
        return result;
    }
}
