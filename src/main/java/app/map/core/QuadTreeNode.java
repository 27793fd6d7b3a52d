/*
 * Indexes map point items over an integer rectangle, splitting a full node into four quadrant
 * children. insert descends iteratively from this node and stores the item in the first node that
 * still has room. collect recurses over the tree and adds items that fall inside a query
 * rectangle; with a positive density, deeper nodes contribute only a fraction of their items,
 * scaled by node area. Each node creates its item and child lists lazily on first use.
 */
package app.map.core;

import android.graphics.Point;

import com.amap.api.maps.model.MultiPointItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class QuadTreeNode {
    public final int depth;
    public final BoundsRect bounds;
    public List<MultiPointItem> items;
    /**
     * Always overwritten by the constructor according to depth.
     */
    public int capacity = 30;
    public List<QuadTreeNode> children = null;

    public QuadTreeNode(int minX, int maxX, int minY, int maxY, int depth) {
        this(new BoundsRect(minX, maxX, minY, maxY), depth);
    }

    public QuadTreeNode(BoundsRect bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
        // Capacity shrinks with depth: 50 at the root, 30 at depth 1, 20 at depths 2–3, 10 at
        // depths 4–5, and 5 below that.
        switch (depth) {
            case 0:
                this.capacity = 50;
                break;
            case 1:
                this.capacity = 30;
                break;
            case 2:
            case 3:
                this.capacity = 20;
                break;
            case 4:
            case 5:
                this.capacity = 10;
                break;
            default:
                this.capacity = 5;
                break;
        }
    }

    public final void insert(MultiPointItem pointItem) {
        Point point = pointItem.getIPoint();
        // Points outside this node's bounds are dropped silently.
        if (!this.bounds.contains(point.x, point.y)) {
            return;
        }

        QuadTreeNode node = this;
        int x = point.x;
        int y = point.y;

        while (node != null) {
            if (node.items == null) {
                node.items = new ArrayList<MultiPointItem>();
            }

            // Because the test is size <= capacity, a node holds capacity + 1 items before passing
            // items down, so a root keeps 51. Items already held stay put, and nodes at depth 40
            // or more never split.
            if (node.items.size() <= node.capacity || node.depth >= 40) {
                node.items.add(pointItem);
                return;
            }

            if (node.children == null) {
                node.children = new ArrayList<QuadTreeNode>(4);
                // Child order is min-x/min-y, max-x/min-y, min-x/max-y, max-x/max-y, and the
                // routing below relies on that order.
                node.children.add(new QuadTreeNode(node.bounds.minX, node.bounds.midX, node.bounds.minY, node.bounds.midY, node.depth + 1));
                node.children.add(new QuadTreeNode(node.bounds.midX, node.bounds.maxX, node.bounds.minY, node.bounds.midY, node.depth + 1));
                node.children.add(new QuadTreeNode(node.bounds.minX, node.bounds.midX, node.bounds.midY, node.bounds.maxY, node.depth + 1));
                node.children.add(new QuadTreeNode(node.bounds.midX, node.bounds.maxX, node.bounds.midY, node.bounds.maxY, node.depth + 1));
            }

            List<QuadTreeNode> childList = node.children;
            if (childList == null) {
                return;
            }

            // Points lying exactly on a midline go to the higher child, so y equal to midY routes
            // to child 2 or 3.
            if (y < node.bounds.midY) {
                if (x < node.bounds.midX) {
                    node = childList.get(0);
                } else {
                    node = childList.get(1);
                }
            } else {
                if (x < node.bounds.midX) {
                    node = childList.get(2);
                } else {
                    node = childList.get(3);
                }
            }
        }
    }

    public final void collect(BoundsRect range, Collection<MultiPointItem> sink, float ratio, double density) {
        if (!this.bounds.intersects(range)) {
            return;
        }

        if (this.items != null) {
            // Only the first items, in insertion order, are checked; 40 items with a ratio of 0.5
            // checks the first 20, and the cast truncates.
            int count = (int) (this.items.size() * ratio);
            for (int i = 0; i < count; i++) {
                MultiPointItem item = this.items.get(i);
                Point point = item.getIPoint();
                if (point != null && range.contains(point.x, point.y)) {
                    sink.add(item);
                }
            }
        }

        // Deeper nodes take a share of their items that depends on their size relative to the density.
        if (density > 0.0) {
            // factor is node area divided by density. Below about 0.7, this node's own items are
            // kept but its children are skipped. Above 1, children take all their items; in
            // between, a quadratic sets the share, so 0.8 gives about 0.246, 1.0 about 0.994, and
            // 0.7 about 0.017.
            double height = (double) this.bounds.maxY - this.bounds.minY;
            double factor = ((double) this.bounds.maxX - this.bounds.minX) * height / density;
            if (factor < 0.699999988079071) {
                return;
            }

            if (factor > 1.0) {
                ratio = 1.0f;
            } else {
                ratio = (float) (4.8188 * factor * factor - factor * 4.9339 + 1.1093);
            }
        }

        // Children get the ratio computed here; when density is 0 or less, the caller's ratio
        // passes down unchanged.
        if (this.children != null) {
            for (QuadTreeNode child : this.children) {
                child.collect(range, sink, ratio, density);
            }
        }
    }
}
