/*
 * Holds a large point set for one overlay and draws every visible point with one shared textured
 * quad. addItems replaces the set, converts each LatLng to map coordinates and builds a fresh
 * QuadTreeNode over the points' bounds. draw lazily starts an executor that builds the quad's
 * buffers off the calling thread. It re-queries the tree into renderItems when the zoom ratio
 * changes or the list is empty, then sends center-relative offsets to TexturedQuad.draw in
 * batches. onClick tests only renderItems against the offsetBounds from that query. draw and
 * onClick lock renderItems while iterating or rebuilding it, and remove tears everything down.
 */
package app.map.core;

import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.Matrix;
import android.os.RemoteException;

import app.text.StringDecoder;
import app.util.LogMessages;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;
import com.autonavi.base.amap.mapcore.MapConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 海量点图层
 * 用四叉树索引所有点，按当前视口收集可见点，并用同一个图标批量绘制。
 */
 
public final class MultiPointOverlay implements MultiPointOverlayApi {

    /**
     * Shared by every overlay in the process. getId increments it once per instance on that
     * instance's first request, so the third overlay to ask gets suffix 3.
     */
    public static int idCounter = 0;

    /**
     * The current point set. addItems replaces it as a whole under the lock on this, and remove
     * sets it to null.
     */
    public List<MultiPointItem> items = null;
    /**
     * The constructor falls back to this when the options carry no usable icon; remove recycles
     * it.
     */
    public BitmapDescriptor defaultIcon = BitmapDescriptorFactory.defaultMarker();
    public MultiPointOverlayManager manager;
    public BitmapDescriptor icon = null;
    public String id;
    /**
     * Map units per screen pixel, taken at the last visibility query. worldWidth and worldHeight
     * are the icon's pixel size scaled by it: 2.0 with a 40x60 icon gives 80x120.
     */
    public float pixelUnit = 0;
    public float worldWidth = 0;
    public float worldHeight = 0;
    /**
     * Anchor as a fraction of the icon, where 0.5/0.5 is its center. The constructor shifts the
     * quad vertices by it, and draw uses it to compute offsetBounds.
     */
    public float anchorU = 0.5f;
    public float anchorV = 0.5f;

    /**
     * 海量点四叉树索引根节点，构建后用于可见点查询
     */
    public QuadTreeNode quadTree = null;
    /**
     * 当前地图视口在地理坐标系下的矩形范围
     */
    public BoundsRect geoBounds = null;
    /**
     * 点渲染偏移矩形，根据像素单位长度、旋转角度与锚点更新
     */
    public BoundsRect offsetBounds = new BoundsRect(0, 1, 0, 1);
    /**
     * 视口内的可见点集合，由四叉树查询得到
     */
    public List<MultiPointItem> renderItems = new ArrayList<>();

    /*
     * 基础四边形顶点数组
     * 每个顶点 6 个浮点数：x、y，两个 0，以及纹理坐标 u、v
     */
    public float[] vertices = new float[]{
            -0.5f, -0.5f, 0.0f, 0.0f, 0.0f, 0.0f, // 左下
            -0.5f, 0.5f, 0.0f, 0.0f, 0.0f, 1.0f,  // 左上
            0.5f, 0.5f, 0.0f, 0.0f, 1.0f, 1.0f,   // 右上
            0.5f, -0.5f, 0.0f, 0.0f, 1.0f, 0.0f   // 右下
    };

    // 渲染控制开关，true：允许渲染 | false：禁用渲染
    public boolean visible = true;

    /**
     * 四边形渲染单元列表，绘制时使用第一个单元
     */
    public List<TexturedQuad> quads = new ArrayList<>();

    public ExecutorService executor = null;
    /**
     * Holds the hashCode strings of quads whose build task is queued, so later frames do not queue
     * them again. The task removes its key after prepareBuffers returns.
     */
    public List<String> pendingKeys = new ArrayList<>();
    /**
     * Three floats per point (x, y, 0) for up to quadCount points, filled by draw and handed to
     * TexturedQuad.draw as one batch.
     */
    public float[] pointOffsets = new float[TexturedQuad.quadCount * 3];
    public IPoint screenCenter;
    public float[] matrix = new float[16];
    public float[] inVec = new float[4];
    public float[] outVec = new float[4];
    public Rect rect = new Rect();
    public BoundsRect hitBounds = null;
    public BoundsRect itemBounds = null;

    public MultiPointOverlay(MultiPointOverlayOptions options, MultiPointOverlayManager manager) {
        float[] vbo = null;
        float[] baseVertices;
        
        StringDecoder.decodeString("");
        StringDecoder.decodeString("");

        this.manager = manager;
        // A null descriptor, a null bitmap or a recycled bitmap all fall back to the default
        // marker.
        if (options.getIcon() == null || options.getIcon().getBitmap() == null || options.getIcon().getBitmap().isRecycled()) {
            this.icon = defaultIcon;
        } else {
            this.icon = options.getIcon();
        }
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();

        // 将VBO数据克隆并根据当前锚点偏移
        baseVertices = vertices;
        if (baseVertices != null) {
            vbo = baseVertices.clone();
            // Vertices are 6 floats apart, so indices 0/1, 6/7, 12/13 and 18/19 are the x/y pairs.
            // Each x moves by anchorU - 0.5 and each y by 0.5 - anchorV. With anchor (0.5, 1.0), x
            // stays put and the y values -0.5 and 0.5 become -1.0 and 0.0.
            float uo = anchorU - 0.5f;
            float vo = anchorV - 0.5f;
            vbo[0] += uo;
            vbo[1] -= vo;
            vbo[6] += uo;
            vbo[7] -= vo;
            vbo[12] += uo;
            vbo[13] -= vo;
            vbo[18] += uo;
            vbo[19] -= vo;
        }

        // 构造 TexturedQuad，并设置着色器管理器与图标
        TexturedQuad q = new TexturedQuad(vbo);
        MultiPointOverlayManager m = manager;
        // This lookup needs manager.delegate to be set. draw repeats it later if the quad has no
        // shader provider.
        m.pointRenderer = m.delegate.getGLShaderManager();
        q.shaderProvider = m.pointRenderer;
        q.textureLoaded = icon;
        quads.add(q);
    }

    /**
     * 只请求地图重绘，不插入点
     *
     * @param point 点
     */
    @Override
    public void addItem(MultiPointItem point) {
        refreshMap();
    }

    /**
     * 用传入的点列表替换当前点集，转换坐标后插入四叉树。
     * 四叉树每次按新点集边界重建，旧点不再保留。
     * @param multiPointItems 要显示的 MultiPointItem 列表。
     */
    @Override
    public void addItems(List<MultiPointItem> multiPointItems) {
        try {
            // A null or empty list returns before the lock, so the points already added stay in
            // place.
            if (multiPointItems == null || multiPointItems.size() == 0) {
                return;
            }

            // 线程安全区：替换点集合并插入四叉树
            synchronized (this) {
                if (items == null) {
                    items = new ArrayList<>();
                } else {
                    items.clear();
                }
                items.addAll(multiPointItems);

                // --- 决策1：预处理 ---
                // 批量预处理，将经纬度转换为地图坐标
                for (int i = 0, size = items.size(); i < size; i++) {
                    if (items == null) return;
                    MultiPointItem item = items.get(i);
                    // Only points with a LatLng and no IPoint are converted. An existing IPoint is
                    // kept as given, and the result is stored on the item itself.
                    if (item != null && item.getLatLng() != null && item.getIPoint() == null) {
                        IPoint pixel = new IPoint();
                        MapProjection.lonlat2Geo(item.getLatLng().longitude, item.getLatLng().latitude, pixel);
                        item.setIPoint(pixel);
                    }
                }

                // 按新点集边界重建四叉树，并让下一帧重新收集可见点
                BoundsRect box = calcBounds();
                quadTree = box != null ? new QuadTreeNode(box, 0) : null;
                synchronized (this.renderItems) {
                    // Emptying renderItems makes the next draw run a fresh tree query, because an
                    // empty list is one of its triggers.
                    renderItems.clear();
                }
                if (items != null) {
                    for (int i = 0, size = items.size(); i < size; i++) {
                        MultiPointItem item = items.get(i);
                        if (item != null && item.getIPoint() != null && quadTree != null) {
                            quadTree.insert(item);
                        }
                    }
                }
            }
            refreshMap();
        } catch (Throwable e) {
            ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    @Override
    public void remove(boolean isRemoveFromManager) {
        // Cleared first so that draw and onClick return early while the teardown below runs.
        visible = false;
        try {
            // 释放图标资源
            if (this.defaultIcon != null) {
                this.defaultIcon.recycle();
            }
            
            // 清理点数据
            synchronized (this) {
                if (items != null) {
                    items.clear();
                    items = null;
                }
            }
            
            // 清理四叉树
            if (this.quadTree != null) {
                this.quadTree.children = null;
                if (this.quadTree.items != null) {
                    this.quadTree.items.clear();
                }
                this.quadTree = null;
            }
            
            // 清理渲染列表
            if (this.renderItems != null) {
                this.renderItems.clear();
            }
            
            // 关闭线程池
            if (this.executor != null) {
                // shutdownNow interrupts a running buffer build and drops any builds still queued.
                this.executor.shutdownNow();
                this.executor = null;
            }
            if (this.pendingKeys != null) {
                this.pendingKeys.clear();
            }
            
            // 释放所有四边形渲染单元
            if (this.quads != null) {
                for (TexturedQuad q : this.quads) {
                    if (q != null) {
                        q.release();
                    }
                }
                this.quads.clear();
            }
            
            // 从管理器中移除自己
            if(isRemoveFromManager && this.manager != null){
                this.manager.overlays.remove(this);
                if (this.manager.delegate != null) {
                    this.manager.delegate.setRunLowFrame(false); // 请求重绘
                }
            }
            manager = null;
            this.vertices = null;
        } catch (Throwable e) {
        }
    }

    @Override
    public void destroy(boolean isDelFromLayer) {
        this.remove(isDelFromLayer);
        // 回收图标
        if (this.icon != null) {
            this.icon.recycle();
        }
    }

    @Override
    public String getId() throws RemoteException {
        // The id is built once per instance from the decoded prefix and the next counter value,
        // then returned unchanged on later calls.
        if (id == null) {
            String prefix = StringDecoder.decodeString("");
            idCounter++;
            id = LogMessages.newBuilder(prefix)
                    .append(idCounter).toString();
        }
        return id;
    }

    @Override
    public MultiPointItem onClick(IPoint point) {
        // Hits are searched only among the points gathered by the last visibility query in draw,
        // so before the first draw nothing can be hit.
        if (!visible || quadTree == null) return null;

        if (hitBounds == null) {
            hitBounds = new BoundsRect(0, 1, 0, 1);
        }
        // 以点的pixelUnit为基础，增加一些冗余作为点击判定
        int clickRadius = (int)(pixelUnit * 8);
        hitBounds.set(
                point.x - clickRadius,
                point.x + clickRadius,
                point.y - clickRadius,
                point.y + clickRadius);

        synchronized (this.renderItems) {
            // draw emits renderItems in forward order, so walking backwards returns the matching
            // point that was drawn last.
            for (int i = renderItems.size() - 1; i >= 0; i--) {
                MultiPointItem item = renderItems.get(i);
                IPoint itemCenter = item.getIPoint();
                if (itemCenter != null) {
                    if (offsetBounds == null) return null;

                    if (itemBounds == null) {
                        itemBounds = new BoundsRect(0, 1, 0, 1);
                    }
                    // Each icon rectangle is its center plus offsetBounds, the rotated extents
                    // from the last query, so rotation and anchor shape the hit area.
                    itemBounds.set(
                            itemCenter.x + offsetBounds.minX,
                            itemCenter.x + offsetBounds.maxX,
                            itemCenter.y + offsetBounds.minY,
                            itemCenter.y + offsetBounds.maxY);

                    // 判定点击区域是否与点的区域相交
                    if (itemBounds.intersects(hitBounds)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        refreshMap();
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            refreshMap();
        }
        this.visible = visible;
    }

    /**
     * 计算当前点集的全局地理边界
     *
     * @return 返回一个包含所有点的最小矩形框 (BoundsRect)
     */
    public final BoundsRect calcBounds() {
        if (items == null || items.size() == 0) return null;

        Iterator<MultiPointItem> iter = items.iterator();
        MultiPointItem first = iter.next();
        // Every point must already have an IPoint. For example, (10,5), (3,8) and (7,2) give minX
        // 3, maxX 10, minY 2 and maxY 8.
        int minX = first.getIPoint().x;
        int maxX = first.getIPoint().x;
        int minY = first.getIPoint().y;
        int maxY = first.getIPoint().y;

        while (iter.hasNext()) {
            MultiPointItem p = iter.next();
            int x = p.getIPoint().x;
            int y = p.getIPoint().y;
            if (x < minX) minX = x;
            if (x > maxX) maxX = x;
            if (y < minY) minY = y;
            if (y > maxY) maxY = y;
        }

        // 按最小、最大坐标构造边界矩形
        return new BoundsRect(minX, maxX, minY, maxY);
    }

    /**
     * OpenGL 渲染入口
     *
     * 执行流程：
     *   1. 初始化工作线程池，为未构建缓冲区的渲染单元提交后台构建任务。
     *   2. 缩放比例变化或可见点集为空时，更新偏移边界并从四叉树收集可见点。
     *   3. 计算各点相对地图中心的偏移，按 quadCount 个点一批进行绘制。
     *
     * @param config 地图配置，包含视口范围与相机参数。
     * @param point3Vb 传给 TexturedQuad.draw 的数组
     * @param point2Vb 传给 TexturedQuad.draw 的数组
     */
    @Override
    public void draw(MapConfig config, float[] point3Vb, float[] point2Vb) {
        try {
            if (!visible) return;

            // === 1. 初始化与缓冲区状态检查 ===
            // 延迟初始化线程池
            if (executor == null) {
                LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
                TimeUnit unit = TimeUnit.SECONDS; // 非核心线程空闲等待 1 秒后销毁
                NamedThreadFactory factory = new NamedThreadFactory(StringDecoder.decodeString(""));
                // With an unbounded LinkedBlockingQueue, a ThreadPoolExecutor never grows past its
                // core size. Builds therefore run one at a time on one thread, and AbortPolicy
                // only rejects after shutdown.
                executor = new ThreadPoolExecutor(1, 2, 1,
                        unit, workQueue, factory, new ThreadPoolExecutor.AbortPolicy());
            }

            // 为未构建缓冲区的渲染单元提交后台构建任务，同一单元只提交一次
            for (TexturedQuad q : quads) {
                if (q == null) continue;
                if (q.buffersBuilt == false) {
                    String key = "" + q.hashCode();
                    if (!pendingKeys.contains(key)) {
                        pendingKeys.add(key);
                        executor.execute(new Runnable(){
                            @Override
                            public void run() {
                                if (q.buffersBuilt) return;
                                try {
                                    q.prepareBuffers();
                                    pendingKeys.remove(key);
                                } catch (Throwable e) {}                              
                            }
                        });
                    }
                }
            }
            
            if (quads.size() <= 0) return;
            if (quadTree == null) return;
            if (config == null) return;

            // --- 获取渲染数据 ---
            float sr = config.getSR();
            float sc = config.getSC();

            // --- 决策2：四叉树查询 ---
            // 缩放比例变化或可见点集为空时，调用 QuadTreeNode.collect() 重新获取可见点集
            if (config.getChangeRatio() != 1.0 || renderItems.size() == 0) {
                synchronized (this.renderItems) {
                    // 获取当前视图的地理矩形范围，用于四叉树查询
                    Rect m = config.getGeoRectangle().getRect();
                    if (geoBounds == null) {
                        geoBounds = new BoundsRect(m.left, m.right, m.top, m.bottom);
                    } else {
                        geoBounds.set(m.left, m.right, m.top, m.bottom);                  
                    }

                    // 清空上一次查询的遗留数据
                    renderItems.clear();
                    pixelUnit = config.getMapPerPixelUnitLength();                  
                    worldWidth = pixelUnit * icon.getWidth();                  
                    worldHeight = pixelUnit * icon.getHeight();
                    // With an 80x120 world-size icon this is 80 * 120 * 16 = 153600, passed to
                    // collect along with a ratio of 1.
                    double areaValue = worldWidth * worldHeight * 16; // 图标世界面积的 16 倍，传给四叉树查询
                    double ratio = 1;

                    if (offsetBounds == null) {
                        offsetBounds = new BoundsRect(0, 1, 0, 1);
                    }
                    // 计算并保存图标四个角旋转后的偏移边界
                    rect.set(0,0,0,0);
                    Point geo = new IPoint();
                    float au = anchorU;
                    float av = anchorV;
                    // The icon's four corners, relative to the anchor, are rotated by -sr about
                    // the z axis and gathered into rect with y negated. For example, with geo at
                    // 0,0, sr 0, an 80x120 icon and anchor (0.5, 0.5), the corners (-40,60),
                    // (40,60), (40,-60) and (-40,-60) give offsetBounds -40..40 by -60..60. Anchor
                    // (0.5, 1.0) gives y -120..0.
                    Matrix.setIdentityM(matrix, 0);
                    Matrix.rotateM(matrix, 0,-sr, 0, 0, 1);                                 
                    outVec[0] = 0; outVec[1] = 0; outVec[2] = 0; outVec[3] = 0;             
                    inVec[0] = -worldWidth * au; inVec[1] = worldHeight * av; inVec[2] = 0; inVec[3] = 1;
                    Matrix.multiplyMV(outVec, 0, matrix, 0, inVec, 0);
                    rect.set(
                        (int)(geo.x + outVec[0]), (int)(geo.y - outVec[1]), (int)(geo.x + outVec[0]), (int)(geo.y - outVec[1]));

                    inVec[0] = worldWidth * (1 - au); inVec[1] = worldHeight * av; inVec[2] = 0; inVec[3] = 1;
                    Matrix.multiplyMV(outVec, 0, matrix, 0, inVec, 0);
                    rect.union((int)(geo.x + outVec[0]), (int)(geo.y - outVec[1]));

                    inVec[0] = worldWidth * (1 - au); inVec[1] = -worldHeight * (1 - av); inVec[2] = 0; inVec[3] = 1;
                    Matrix.multiplyMV(outVec, 0, matrix, 0, inVec, 0);
                    rect.union((int)(geo.x + outVec[0]), (int)(geo.y - outVec[1]));

                    inVec[0] = -worldWidth * au; inVec[1] = -worldHeight * (1 - av); inVec[2] = 0; inVec[3] = 1;
                    Matrix.multiplyMV(outVec, 0, matrix, 0, inVec, 0);
                    rect.union((int)(geo.x + outVec[0]), (int)(geo.y - outVec[1]));
                    offsetBounds.set(rect.left, rect.right, rect.top, rect.bottom);

                    // The renderItems lock is held while collect fills the list, so onClick never
                    // iterates a half-filled list.
                    quadTree.collect(geoBounds, this.renderItems, (float)ratio, areaValue);    
                }
            }

            // --- 决策3：坐标转换 ---
            // 保存地图中心点坐标，用于计算各点相对中心的偏移
            if (this.screenCenter == null) {
               this.screenCenter = new IPoint();
            }
            if (this.screenCenter != null) {
                // Offsets are measured from the map center truncated to int. A point at (1000,
                // 2000) with the center at (900, 2100) is sent as (100, -100).
                this.screenCenter.x = (int)config.getSX();
                this.screenCenter.y = (int)config.getSY();
            }

            // --- 决策4：批量渲染 ---
            TexturedQuad q = quads.get(0);
            int n = 0;

            // 遍历可见点集，计算相对中心的偏移，每满 quadCount 个点绘制一批
            synchronized (this.renderItems) {
                IPoint geo = null;
                for (MultiPointItem point : this.renderItems) {
                    geo = point.getIPoint();
                    if (geo == null) continue;

                    // 计算相对中心的偏移
                    int x = geo.x - this.screenCenter.x;
                    int y = geo.y - this.screenCenter.y;

                    // Until the background build sets buffersBuilt, every point is skipped and
                    // this overlay draws nothing.
                    if (q == null || !q.buffersBuilt) continue;
 
                    // 确保shader绑定
                    boolean boundOk = (q.shaderProvider != null);
                    // A quad without a shader provider is rebound through the manager; once remove
                    // has cleared manager, this step is skipped.
                    if (!boundOk) {
                        if (manager != null) {
                            MultiPointOverlayManager m = manager;
                            m.pointRenderer = m.delegate.getGLShaderManager();
                            q.shaderProvider = m.pointRenderer;
                        }
                    }
                    
                    // 写入偏移坐标，供批量绘制
                    pointOffsets[(n * 3 + 0)] = x;
                    pointOffsets[(n * 3 + 1)] = y;
                    pointOffsets[(n * 3 + 2)] = 0f;
                    n++;
                    
                    // A full batch is drawn as soon as quadCount points are written, and n
                    // restarts at 0 so pointOffsets can be reused. With 2 * quadCount + 5 points,
                    // two draws happen here and the last 5 points go out after the loop.
                    if (n >= TexturedQuad.quadCount) {
                        q.draw(point3Vb, point2Vb, pointOffsets, worldWidth, worldHeight, sr, sc, n);
                        n = 0;
                    }
                }
            }
            // 绘制剩余的点
            if (n > 0) {
                q.draw(point3Vb, point2Vb, pointOffsets, worldWidth, worldHeight, sr, sc, n);
            }
        } catch (Throwable e) {
            ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    /**
     * 主动请求重绘地图。通常在点位或参数发生变化后调用。
     */
    public final void refreshMap() {
        if (manager != null && manager.delegate != null) {
            manager.delegate.setRunLowFrame(false);
        }
    }
}
