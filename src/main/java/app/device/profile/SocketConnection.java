package app.device.profile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketConnection
{
  public StreamManager listener;
  public int port;
  public String host;
  public int connectTimeout;
  public OutputStream output;
  public Object ioLock = new Object();
  public Object threadLock = new Object();
  public Socket socket;
  public ReaderThread reader;
  public int state;
  public InputStream input;

  public SocketConnection(StreamManager listener)
  {
    this.listener = listener;
    this.state = 0;
    this.socket = null;
  }

  public void disconnect()
  {
    synchronized (this)
    {
      if (this.socket != null)
      {
        try { this.socket.close(); } catch (IOException e) { e.printStackTrace(); }
        this.socket = null;
      }
      synchronized (this.threadLock)
      {
        if ((this.reader != null) && (this.reader.isAlive()))
        {
          this.reader.interrupt();
          this.reader = null;
        }
      }
    }
    this.listener.onLinkClosed(this);
  }

  public void setReadTimeout(int milliseconds)
  {
    synchronized (this.threadLock)
    {
      if (this.reader != null)
        this.reader.setSoTimeout(milliseconds);
    }
  }

  public synchronized void connect(String host, int port, int timeoutMs)
  {
    synchronized (this.ioLock)
    {
      if ((this.socket != null) && (this.socket.isConnected()))
      {
        try { this.socket.close(); } catch (IOException e) { e.printStackTrace(); }
        this.socket = null;
      }
    }
    synchronized (this.threadLock)
    {
      this.host = host;
      this.port = port;
      this.connectTimeout = timeoutMs;
      this.reader = new ReaderThread();
      this.reader.setPriority(5);
      this.reader.start();
    }
  }

  public void write(byte[] data, int length)
  {
    synchronized (this.threadLock)
    {
      if (this.reader != null)
        this.reader.queueWrite(data);
    }
  }

  public synchronized boolean isConnected()
  {
    return (this.socket != null) && (!this.socket.isClosed()) && (this.socket.isConnected());
  }

  public class ReaderThread extends Thread
  {
    public volatile boolean readRequested = false;
    public volatile int soTimeout = -1;
    public volatile int timeoutCount = 0;
    public byte[] readBuffer;
    public byte[] writeBuffer = new byte[8192];
    public int writeLength = 0;

    public void setSoTimeout(int milliseconds)
    {
      synchronized (SocketConnection.this.ioLock)
      {
        if (SocketConnection.this.socket != null)
        {
          if (this.soTimeout != milliseconds)
          {
            this.soTimeout = milliseconds;
            try
            {
              SocketConnection.this.socket.setSoTimeout(milliseconds);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          this.readRequested = true;
        }
      }
    }

    // Data that would overflow the pending write buffer is dropped.
    public synchronized void queueWrite(byte[] data)
    {
      synchronized (this.writeBuffer)
      {
        if (data.length + this.writeLength < 8192)
        {
          System.arraycopy(data, 0, this.writeBuffer, this.writeLength, data.length);
          this.writeLength += data.length;
        }
      }
    }

    @Override
    public void run()
    {
      boolean running = false;
      synchronized (SocketConnection.this.ioLock)
      {
        SocketConnection.this.socket = new Socket();
        InetSocketAddress targetAddress = new InetSocketAddress(SocketConnection.this.host, SocketConnection.this.port);
        try
        {
          SocketConnection.this.socket.setReceiveBufferSize(14600);
          this.readBuffer = new byte[14600];
          SocketConnection.this.socket.connect(targetAddress, SocketConnection.this.connectTimeout);
          if (SocketConnection.this.socket.getReceiveBufferSize() != 29200)
            SocketConnection.this.socket.setReceiveBufferSize(29200);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          try
          {
            SocketConnection.this.socket.close();
          }
          catch (Exception e2)
          {
            e2.printStackTrace();
          }
          SocketConnection.this.socket = null;
        }
        if ((SocketConnection.this.socket != null) && (SocketConnection.this.socket.isConnected()))
        {
          running = true;
          try
          {
            SocketConnection.this.input = SocketConnection.this.socket.getInputStream();
            SocketConnection.this.output = SocketConnection.this.socket.getOutputStream();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      if (!running)
        return;
      SocketConnection.this.listener.updateStatus(SocketConnection.this);
      byte[] writeCopy = null;
      synchronized (SocketConnection.this.ioLock)
      {
        running = (!isInterrupted()) && (SocketConnection.this.socket != null) && (SocketConnection.this.socket.isConnected());
      }
      while (running)
      {
        if (writeCopy == null)
        {
          synchronized (this.writeBuffer)
          {
            if ((SocketConnection.this.output != null) && (this.writeLength > 0))
            {
              writeCopy = new byte[this.writeLength];
              System.arraycopy(this.writeBuffer, 0, writeCopy, 0, this.writeLength);
              this.writeLength = 0;
            }
          }
        }
        try
        {
          if ((writeCopy != null) && (SocketConnection.this.output != null))
          {
            SocketConnection.this.output.write(writeCopy);
            writeCopy = null;
          }
        }
        catch (SocketTimeoutException e)
        {
          e.printStackTrace();
        }
        catch (IOException e)
        {
          e.printStackTrace();
          break;
        }
        if (this.readRequested)
        {
          this.readRequested = false;
          try
          {
            if (SocketConnection.this.input != null)
            {
              int n = SocketConnection.this.input.read(this.readBuffer);
              if (n > 0)
                SocketConnection.this.listener.onDataReceived(SocketConnection.this, this.readBuffer, n);
              this.timeoutCount = 0;
            }
          }
          catch (SocketTimeoutException e)
          {
            e.printStackTrace();
            this.readRequested = true;
            // Give up once the consecutive read timeouts add up to 4000 ms.
            this.timeoutCount += this.soTimeout;
            if (this.timeoutCount >= 4000)
              break;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            break;
          }
        }
        else
        {
          try
          {
            Thread.sleep(5L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
            break;
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        synchronized (SocketConnection.this.ioLock)
        {
          running = (!isInterrupted()) && (SocketConnection.this.socket != null) && (SocketConnection.this.socket.isConnected());
        }
      }
      SocketConnection.this.disconnect();
    }
  }
}
