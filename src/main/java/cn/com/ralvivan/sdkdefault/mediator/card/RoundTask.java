/*
 * Returns one card block, reading the shared cache first and the reader only on a miss. Successful
 * reads are written back to the cache, so repeated tasks for the same index reach the reader once.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 取身份证的第 index 块：先看缓存，没有再从读卡器读
 */
class RoundTask implements Callable<byte[]> {
    private final BluetoothReader2 reader;
    private final Map cache;
    private final int index;

    RoundTask(BluetoothReader2 owner, BluetoothReader2 reader, Map cache, int index) {
        this.reader = reader;
        this.cache = cache;
        this.index = index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public byte[] call() throws Exception {
        byte[] block = (byte[]) cache.get(index);
        if (block == null) {
            block = IdentityReader.readBlockFromCard(reader, index);
            // A failed read is not cached, so another task for the same index tries the reader
            // again.
            if (block == null) throw new Exception("block " + index + " unreadable");
            cache.put(index, block);
        }
        return block;
    }
}
