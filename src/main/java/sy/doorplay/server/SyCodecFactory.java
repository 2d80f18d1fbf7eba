/*
 * Frames a byte stream for MINA. Outgoing byte arrays are written unchanged, and incoming bytes
 * are cut into frames that start with a 6-digit ASCII length covering the whole frame and end with
 * a check byte. Every session gets the same encoder and decoder. The decoder keeps each session's
 * unread bytes in a Context stored on the session, decodes each complete, valid frame into a
 * String, and keeps the remaining bytes for the next read.
 */
package sy.doorplay.server;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.AttributeKey;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class SyCodecFactory implements ProtocolCodecFactory
{
    private Charset charset;
    private SyDecoderAdapter decoderAdapter;
    private SyEncoderAdapter encoderAdapter;

    public Charset getCharset() {
        return charset;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    public SyDecoderAdapter getDecoderAdapter() {
        return decoderAdapter;
    }

    public void setDecoderAdapter(SyDecoderAdapter decoderAdapter) {
        this.decoderAdapter = decoderAdapter;
    }

    public SyEncoderAdapter getEncoderAdapter() {
        return encoderAdapter;
    }

    public void setEncoderAdapter(SyEncoderAdapter encoderAdapter) {
        this.encoderAdapter = encoderAdapter;
    }

    public SyCodecFactory(Charset charset)
	{
		this.charset = charset;
		this.decoderAdapter = new SyDecoderAdapter(charset);
		this.encoderAdapter = new SyEncoderAdapter();
	}
	
	@Override
	public ProtocolEncoder getEncoder(IoSession s) throws Exception
	{
		return this.encoderAdapter;
	}
	
	@Override
	public ProtocolDecoder getDecoder(IoSession s) throws Exception
	{
		return this.decoderAdapter;
	}
	
	public class SyEncoderAdapter extends ProtocolEncoderAdapter
	{
		@Override
		public void encode(IoSession session, Object message,
				ProtocolEncoderOutput out) throws Exception {

			// Any message that is not a byte array throws ClassCastException.
			byte[] rs = (byte[])message;
			
			IoBuffer ioBuf = IoBuffer.allocate(rs.length);
			
			ioBuf.put(rs, 0, rs.length);
			ioBuf.flip();
			out.write(ioBuf);
		}
	}
	
	public class SyDecoderAdapter extends CumulativeProtocolDecoder
	{
		/**
		 * Each session keeps its own Context under this key, so the shared decoder never mixes
		 * bytes from two connections.
		 */
		private final AttributeKey CONTEXT = new AttributeKey(getClass(), "context");
		private Charset charset;
		
		
        public SyDecoderAdapter(Charset charset) {
			super();
			this.charset = charset;
		}

		public Charset getCharset() {
			return charset;
		}

		public void setCharset(Charset charset) {
			this.charset = charset;
		}

		private Context getContext(IoSession session)
        {
        	Context ctx = (Context)session.getAttribute(CONTEXT);
        	
            if (ctx == null) 
            {
            	ctx = new Context();
                session.setAttribute(CONTEXT, ctx);  
            }
            return ctx;
        }
		
		public  byte[] subBytes(byte[] b, int off, int length) {
		    byte[] part = new byte[length];
		    
		    for (int i = off; i < off + length; i++) {
		      part[i - off] = b[i];
		    }

		    return part;
		  }

		
		//校验消息最后一位
		public  Boolean checkIfVaildMsg(IoBuffer ioBuffer,int length)
		{
			// This is an absolute get, so the position does not move. The frame's last byte must
			// equal the low byte of the Crc8 value computed over the bytes before it.
			int CRC = ioBuffer.get(ioBuffer.position() + length-1);
			int sum = Crc8.compute(ioBuffer.array(), ioBuffer.position(), length-1);
			if (CRC == (byte)sum) 
				return true;
			return false;
		}

		@Override
		protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception
		{
			Context ctx = getContext(session);//获取session上下文
			// put drains all of in, so between calls partial frames persist only in the session
			// buffer.
			ctx.append(in);//复制
			IoBuffer byteData = ctx.getBuffer();
			byteData.flip();//从写状态变成可读状态
			while (byteData.remaining() >= 6)//剩余>=6 byteData.remaining()获取本次可读长度
			{				
				byteData.mark();//标记一下
				// The header is read from the backing array without moving the position, so the
				// decoded string later begins with these header digits. A non-numeric header
				// becomes -1.
				byte lenByte[] =subBytes(byteData.array(), byteData.position(),6);//从下标position开始截取前6字节，即消息长度
				int byteDataLenth;
				try {
					byteDataLenth=Integer.parseInt(new String(lenByte));//拿到字符长度
				} catch (NumberFormatException e) {
					byteDataLenth=-1;
				}
				// clear drops every buffered byte, including any later frames, and the next call
				// starts again with fresh input only.
				if (byteDataLenth < lenByte.length)//长度不能小于长度头本身
				{
					byteData.clear();
					return false;
				}
				// Header 000012 means 12 bytes in all: 6 header bytes, 5 body bytes and the check
				// byte.
				if (byteData.remaining() >= byteDataLenth)
				{
					boolean rs = checkIfVaildMsg(byteData, byteDataLenth);

					if(rs)
					{
						String rsString =null;
						try {//正常情况走这里
							rsString = byteData.getString(byteDataLenth, this.charset.newDecoder());
						} catch (Exception e) {
							//解码失败时少读最后一位，再跳过该位
							byteDataLenth=byteDataLenth-1;
							rsString= byteData.getString(byteDataLenth, this.charset.newDecoder());
							byteData.get();
						}
						out.write(rsString);
						continue;	
					}
					else
					{
						byteData.clear();
						return false;
					}
						
				}
				else
				{
					// This is an incomplete frame. For example, 8 bytes buffered under header
					// 000015 stay in the buffer until 7 more arrive.
					byteData.reset();
					break; //big chunk
				}
			}
			
			// Moves the unread tail to index 0 and leaves the buffer in write mode, as append
			// needs on the next call.
			if (byteData.hasRemaining())//是否还有可读数据byteData
			{
				IoBuffer temp = IoBuffer.allocate(100).setAutoExpand(true);
				temp.put(byteData);
				temp.flip();
				byteData.clear();
				byteData.put(temp);
			}
			else
			{
				byteData.clear();
			}
			
			return true;
		}
		
		//session的上下文 保持消息的完整性等等
		public class Context 
		{
			private  int matchCount = 0;
			private int overflowPosition = 0;
			private final CharsetDecoder decoder;
			private IoBuffer buf;

			/**
			 * The buffer starts at 80 bytes and grows as needed.
			 */
			private Context() 
			{
				decoder = charset.newDecoder();
				buf = IoBuffer.allocate(80).setAutoExpand(true);
			}

			public CharsetDecoder getDecoder() 
			{
				return decoder;
			}

			public IoBuffer getBuffer() 
			{
				return buf;
			}

			public int getOverflowPosition()
			{
				return overflowPosition;
			}

			public int getMatchCount() 
			{
				return matchCount;
			}

			public void setMatchCount(int matchCount)
			{
				this.matchCount = matchCount;
			}

			public void reset() 
			{
				overflowPosition = 0;
				matchCount = 0;
				decoder.reset();
			}

			public void append(IoBuffer in)
			{
				getBuffer().put(in);
			}
		}
	}
}
