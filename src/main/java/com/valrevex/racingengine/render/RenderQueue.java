/*
 * Groups queued scene objects into buckets keyed by draw order and hands the renderer the
 * non-empty ones, lowest order first. Each bucket is created on first use and stays in the cache
 * across frames, and clearBuckets empties the buckets without removing them.
 */
package com.valrevex.racingengine.render;

import com.valrevex.racingengine.scene.SceneObject;
import com.valrevex.racing.racingengine.util.IntMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class RenderQueue {

    private ArrayList<RenderBucket> buckets = new ArrayList<RenderBucket>();
    private IntMap<RenderBucket> cache = new IntMap<RenderBucket>();
    static Comparator<RenderBucket> orderComparator = new Comparator<RenderBucket>() {

        @Override
        public final int compare(RenderBucket b1, RenderBucket b2) {
            int o1 = b1.getOrder();
            int o2 = b2.getOrder();
            // Ascending: a bucket with order 10 sorts before one with order 50.
            return o1 > o2 ? 1 : (o1 == o2 ? 0 : -1);
        }
    };

    public RenderQueue() {
        // Creates the bucket for 50 up front, the order that add uses when none is given.
        bucketFor(50);
    }

    private RenderBucket bucketFor(int order) {
        RenderBucket bucket;
        if (cache.containsKey(order)) {
            bucket = cache.get(order);
        } else {
            bucket = new RenderBucket(order);
            cache.put(order, bucket);
        }

        return bucket;
    }

    public final void clearBuckets() {
        for (IntMap.IntMapEntry<RenderBucket> entry : cache)
            entry.getValue().clear();
    }

    public final void add(SceneObject entity) {
        add(entity, 50);
    }

    public final void add(SceneObject entity, int order) {
        bucketFor(order).add(entity);
    }

    /**
     * Rebuilds the same buckets list on each call, so a list returned earlier is overwritten by
     * the next call; the sort makes the result independent of the cache's iteration order.
     */
    public final ArrayList<RenderBucket> sortedNonEmpty() {
        buckets.clear();

        for (IntMap.IntMapEntry<RenderBucket> entry : cache)
            if (entry.getValue().size() > 0) {
                buckets.add(entry.getValue());
            }

        Collections.sort(buckets, orderComparator);
        return buckets;
    }
}
