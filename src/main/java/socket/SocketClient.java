/*
 * Keeps one TCP connection to a host and exchanges text with it on background threads, reporting
 * events through SocketListener. connect opens the socket on a new thread. On success it starts
 * one reader thread, ReaderThread for the old framing or ProtocolReaderThread for the header
 * framing, plus one WriterThread; all loop while the shared connected flag is true. send queues
 * strings for the writer, or first reconnects using the host, port and protocol saved by the last
 * connect call. close clears the queue, interrupts the threads and closes the streams and socket,
 * and a read or write failure calls close and then onDisconnected.
 */
package socket;

import androidx.annotation.NonNull;

import crash.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketClient {
    /**
     * Strings waiting for WriterThread, which takes them in order; close clears it, so queued but
     * unsent text is dropped.
     */
    private LinkedBlockingQueue<String> sendQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<byte[]> rawQueue = new LinkedBlockingQueue<>();
    private Socket socket;
    private BufferedReader reader;
    private BufferedWriter writer;
    private OutputStream outputStream;
    /**
     * Loop condition for all three threads, set true only after the streams are open and set false
     * first in close.
     */
    private boolean connected = false;
    private List<Object> pending = Collections.synchronizedList(new ArrayList<Object>());
    private SocketListener listener;

    /**
     * Saved by connect so connectAndSend can reopen the same endpoint with the same framing.
     */
    private String host;
    private int port;
    private boolean newProtocol;

    private ReaderThread readerThread;
    private ProtocolReaderThread protocolReaderThread;//new protocol
    private WriterThread writerThread;


    public SocketClient(@NonNull SocketListener listener) {
        this.listener = listener;
    }


    /**
     * Returns at once; the result arrives later as onConnected or onConnectFailed from the new
     * thread.
     */
    public void connect(String host, int port, boolean newProtocol) {
        this.host = host;
        this.port = port;
        this.newProtocol = newProtocol;
        new Thread(() -> connectSocket(host, port, newProtocol)).start();
    }

    /**
     * Synchronized with connectAndSend, so only one connection attempt runs at a time on this
     * client. An existing connection is closed first without onDisconnected being sent.
     */
    private synchronized void connectSocket(String host, int port, boolean newProtocol) {
        if (connected) {
            close();
            Logger.warn("SocketClient", "disconnect--disconnect");
        }

        try {
            socket = new Socket(host, port);
            socket.setKeepAlive(true);
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

            // Must be set before the threads start, because each thread loop exits at once while
            // connected is false.
            connected = true;
            if (newProtocol) {
                protocolReaderThread = new ProtocolReaderThread();
                protocolReaderThread.start();
            } else {
                readerThread = new ReaderThread();
                readerThread.start();
            }
            writerThread = new WriterThread();
            writerThread.start();

            if (listener != null) {
                listener.onConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from opening the socket or its streams, such as a refused connection,
            // is reported here.
            listener.onConnectFailed();
        }

    }

    /**
     * 关闭连接
     */
    public void close() {
        // connected goes false before the interrupts, so each thread loop exits after its current
        // step. Each thread field is nulled only if that thread was still alive.
        Logger.warn("SocketClient", "关闭socketClient");
        connected = false;

        sendQueue.clear();
        pending.clear();

        if (readerThread != null) {
            if (readerThread.isAlive()) {
                readerThread.interrupt();
                readerThread = null;
            }
        }

        //关闭新协议线程
        if (protocolReaderThread != null) {
            if (protocolReaderThread.isAlive()) {
                protocolReaderThread.interrupt();
                protocolReaderThread = null;
            }

        }

        if (writerThread != null) {
            if (writerThread.isAlive()) {
                writerThread.interrupt();
                writerThread = null;
            }
        }
        // Since connected is already false, an IOException these closes cause in a reader or
        // writer thread does not call handleReadFailure again.
        if (writer != null) {
            try {
                this.writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                writer = null;
            }
        }
        if (outputStream != null) {
            try {
                this.outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (reader != null) {
            try {
                this.reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                reader = null;
            }
        }
        if (socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                socket = null;
            }
        }

    }

    /**
     * Called by a reader thread when the peer ends the stream or a read fails, and by the writer
     * when a write fails. The client shuts down and then reports onDisconnected.
     */
    private void handleReadFailure() {
        // close runs first, so connected is already false when onDisconnected fires, and the
        // IOException handlers that check the flag do not repeat this.
        close();
        if (listener != null) {
            listener.onDisconnected();
        }
    }


    public void send(String data) {
        // isConnected stays true once a connection was made, so in practice this tests whether
        // close has nulled the socket field.
        if (socket != null && socket.isConnected()) {
            sendQueue.offer(data);
        } else {
            connectThenSend(data);
        }

    }

    /**
     * Reconnecting runs off the caller's thread; the data is queued only if the new connection
     * opens.
     */
    private void connectThenSend(String data) {
        new Thread(() -> connectAndSend(data)).start();

    }

    private synchronized void connectAndSend(String data) {
        // Rechecked under the lock because another attempt may have connected while this thread
        // waited; the data is then just queued.
        if (connected && socket != null) {
            sendQueue.offer(data);
            return;
        }
        if (connected) {
            close();
            Logger.warn("SocketClient", "disconnect--disconnect");
        }

        try {
            socket = new Socket(host, port);
            socket.setKeepAlive(true);
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

            connected = true;
            if (newProtocol) {
                protocolReaderThread = new ProtocolReaderThread();
                protocolReaderThread.start();
            } else {
                readerThread = new ReaderThread();
                readerThread.start();
            }

            writerThread = new WriterThread();
            writerThread.start();
            // Unlike connectSocket, this path sends no onConnected.
            sendQueue.offer(data);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onConnectFailed();
        }

    }


    private void log(String log) {
        Logger.infoTagged("SocketClient", log);
    }

    /**
     * Sends queued strings in order and flushes after each one.
     */
    class WriterThread extends Thread {

        @Override
        public void run() {
            while (connected) {
                try {
                    String sendData = "";
                    if (socket != null) {
                        // Blocks until a string is queued. An interrupt from close breaks the
                        // wait, and the loop then exits because connected is false.
                        sendData = sendQueue.take();
                    }
                    writer.write(sendData);
                    writer.flush();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A write failure while still connected tears the client down and reports
                    // onDisconnected.
                    if (connected) {
                        handleReadFailure();
                    }
                }
            }
        }

    }

    /**
     * Old framing: reads chunks of up to 16384 characters into a growing buffer and delivers the
     * gathered text once a chunk ends with '='.
     */
    class ReaderThread extends Thread {
        StringBuilder sb = new StringBuilder();
        /**
         * Accumulation buffer; cur counts the characters filled so far.
         */
        char[] bytes = new char[1024 * 16];
        int cur = 0;

        public void run() {
            try {
                log("### ReaderThread running  ..newProtocol----." + newProtocol);
                // Waits one second before the first read; an interrupt during this wait ends the
                // thread through the outer catch.
                sleep(1000);
                while (connected && socket != null && reader != null) {
                    try {
                        log("### ReaderThread reading ...");
                        char[] charArr = new char[1024 * 16];
                        // Blocks until data arrives; returns -1 when the peer ends the stream.
                        int ret = reader.read(charArr);
                        if (ret > 0) {
                            log("### ========== Read data start ==========");
                            log(new StringBuilder().append(charArr).toString().trim());
                            log("### ========== Read data end ==========");

                            // For example, with a 16384 buffer, cur 10000 and ret 8000, only 6384
                            // slots are free, so it grows to max(32768, 18000) = 32768.
                            if (ret > bytes.length - cur) {
                                bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, cur + ret));
                            }
                            System.arraycopy(charArr, 0, bytes, cur, ret);
                            cur += ret;

                            // Only the last character of this chunk is checked, so a '=' earlier
                            // in a chunk does not end the message.
                            if (charArr[ret - 1] == '=') {//数据取完
                                log("### Recived data is ended, parsing ...");
                                if (listener != null) {
                                    sb.delete(0, sb.length());
                                    // The whole buffer is appended, not just cur characters, and
                                    // trim also strips real leading or trailing whitespace of the
                                    // message.
                                    listener.onData(sb.append(bytes).toString().trim());//trim 去掉缓冲区末尾未用的 '\0'
                                }

                                // Zeroing matters because the whole array is appended for the next
                                // message as well.
                                Arrays.fill(bytes, '\0');
                                cur = 0;
                            } else {
                                log("### Recived data is not ended, continue to reading ...");
                            }
                        }
                        if (ret == -1) {
                            log("### ReaderThread reading failed!");
                            handleReadFailure();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (connected) {
                            handleReadFailure();
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * New framing: a chunk may begin with a 16-character header, "JALVINEX" followed by the total
     * body length as decimal digits in characters 8 to 15. Body text is gathered until its length
     * reaches that total.
     */
    class ProtocolReaderThread extends Thread {
        StringBuilder sb = new StringBuilder();
        char[] bytes = new char[1024 * 16];
        int cur = 0;
        /**
         * Expected body length of the current message, 0 until a header has been seen.
         */
        int len = 0;
        /**
         * Body text received so far, which may also hold the start of the next message.
         */
        StringBuilder sb_cache = new StringBuilder();

        public void run() {
            try {
                log("### ReaderThread running ... ..newProtocol----." + newProtocol);
                sleep(1000);
                while (connected && socket != null && reader != null) {
                    try {
                        log("### ReaderThread reading ...");
                        char[] charArr = new char[1024 * 16];
                        int ret = reader.read(charArr);
                        if (ret > 0) {
                            // Copies the first 16 characters as a possible header; a fresh buffer
                            // is '\0'-filled, so a shorter read leaves '\0' that trim removes.
                            char[] m = new char[16];
                            System.arraycopy(charArr, 0, m, 0, m.length);
                            String header = String.valueOf(m).trim();
                            String msg = "";
                            if (header.startsWith("JALVINEX")) {
                                String total = header.substring(8, 16);
                                // For example, "00000120" gives len 120. Later chunks are added
                                // until sb_cache holds 120 characters. len is kept across chunks
                                // until the next header, which also drops any text left over.
                                len = Integer.parseInt(total);
                                sb_cache.setLength(0);
                                // Only the ret characters read are taken, so the '\0' padding of
                                // the unused part of the buffer is left out before the header is cut off.
                                msg = String.valueOf(charArr, 0, ret).substring(16);
                            } else {
                                // A chunk without the marker is taken as more body text for the
                                // current message.
                                msg = String.valueOf(charArr, 0, ret);
                            }
                            sb_cache.append(msg);
                            log("### ========== Read data start ==========");
                            log(new StringBuilder().append(charArr).toString().trim());
                            log("### ========== Read data end ==========");
                            log("### ==========收到的数据大小 ==========sb_cache.length() :" + sb_cache.length() + " ----totalLen:" + len);
                            // Waits while the body is short, or while text has arrived with no
                            // length set. With len 0 and an empty cache it falls into the loop
                            // below.
                            if (sb_cache.length() < len || (len == 0 && sb_cache.length() > 0)) {
                                log("### Recived data is not ended, continue to reading ...");
                            } else {
                                log("### Recived data is ended, parsing ...");
                                // For example, with len 120 and 150 cached characters, onData gets
                                // the first 120. If the remaining 30 begin with the marker, the
                                // next length comes from characters 8 to 15 and the 16-character
                                // header is removed, leaving 14. The loop stops once the cache is
                                // shorter than the new len.
                                while (sb_cache.length() >= len) {
                                    if (listener != null) {
                                        listener.onData(sb_cache.substring(0, len).trim());
                                    }
                                    sb_cache.delete(0, len);
                                    // Leftover too short for a header, or not starting with one,
                                    // stays in sb_cache as the start of further body text.
                                    if (sb_cache.length() < 16 || sb_cache.indexOf("JALVINEX") != 0) {
                                        break;
                                    }
                                    len = Integer.parseInt(sb_cache.substring(8, 16));
                                    sb_cache.delete(0, 16);
                                }
                                Arrays.fill(bytes, '\0');
                                cur = 0;
                            }
                        }
                        if (ret == -1) {
                            log("### ReaderThread reading failed!");
                            handleReadFailure();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (connected) {
                            handleReadFailure();
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Every callback is invoked from one of the client's own threads, never from the thread that
     * called connect or send.
     */
    public interface SocketListener {

        void onConnected();

        /**
         * Receives one complete, trimmed message per call.
         */
        void onData(String data);

        /**
         * Sent after close has run because of a read failure, a write failure or the end of the
         * stream, not when close is called directly.
         */
        void onDisconnected();

        /**
         * Sent when opening the socket or its streams throws, from either connect or the reconnect
         * done by send.
         */
        void onConnectFailed();
    }


}
