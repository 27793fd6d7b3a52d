/*
 * Hands out pooled direct byte buffers. obtain reuses the buffer at the head of the inherited
 * element chain, or makes a new one, and grows it when it is too small. It then links the buffer
 * onto the front of freeList, so every buffer it returns stays reachable there.
 */
package app.map.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import app.text.StringDecoder;

public final class ByteBufferPool extends GenericHolder<ByteBufferPool.PooledBuffer> {
    public PooledBuffer freeList;
    //从缓存中取出或新建Buffer，容量不足时重新分配，并挂到链表头部
    public final PooledBuffer obtain(int size) {
        PooledBuffer buf = (PooledBuffer) this.element;
        if (buf == null) buf = new PooledBuffer();
        else { //缓存中取出
            this.element =  buf.next;
            buf.next = null;
        }
        // Growth never copies the old contents. For example, size 1000 gives 32768 bytes and size
        // 40000 gives exactly 40000. The short and float fields are reset to null with each new
        // allocation.
        if (buf.capacity < size) {
            //buf小于传来的size 进行分配，最少分配 32768 字节
            int capacity = size;
            if (capacity < 32768) capacity = 32768;
            buf.byteBuffer = ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
            buf.capacity = capacity;
            buf.shortBuffer = null;
            buf.floatBuffer = null;
        }

        PooledBuffer head = freeList;
        // A reused buffer had next cleared when it left the element chain, so this rejects a
        // buffer that is still linked elsewhere.
        if (buf.next != null) throw new IllegalArgumentException(StringDecoder.decodeString(""));
        buf.next = head;
        freeList = buf;
        return buf;


    }

    public static final class PooledBuffer extends Chainable<PooledBuffer> {
         public int capacity;
         public ByteBuffer byteBuffer;
         public ShortBuffer shortBuffer;
         public FloatBuffer floatBuffer;
    }
}
