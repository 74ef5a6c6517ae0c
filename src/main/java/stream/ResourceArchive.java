package stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import app.element.Util;
import persiasoft.microedition.midlet.PersiaMidlet;

/* ResourceArchive Represents an Archive containing multiple data
 * entries in ByteSource.
 * load() keeps the whole data in memory so entries are read from memory,
 * unload() releases it.
*/

public final class ResourceArchive
{
    private int[] offsets;  //Array of pointers to the file entries.
    private int[] lengths;  //Array of length of the file entries.
    private int count;		//number of resource archive items.
    private byte[] data		= null;
    private boolean loaded;
    private DataReader stream;
    private int headerSize;
    private int dataSize;
    public ResourceArchive(ByteSource byteSource)
    {
        stream = new DataReader(byteSource);
        loaded = false;
    }

    /** closes the resourceArchive. */
    public final void close() throws IOException 
    {
        stream.close();
    }

    //Read only index into memory.
    private boolean readIndex()
    {
        // The header is an int count, then count int lengths, with entries following back to back.
        // For count 2 and lengths 10 and 20, the header is 12 bytes, offsets are 12 and 22, and
        // dataSize is 42.
        int totalLen = 0;
        int i;
        // The index is read once. On failure loaded stays false, and the next call reads again
        // from the stream's current position.
        if (loaded == false)
        {
	        headerSize=0;
            try{
				count	=	stream.readInt();
				headerSize+=4;
                lengths = new int[count];
                offsets = new int[count];
                headerSize+= count<<2 ;
                totalLen = headerSize ;

				for(i=0;i<count;i++)
				{
					offsets[i]	=	totalLen;
					lengths[i]	=	stream.readInt();
					totalLen	+=	lengths[i];
				}
                dataSize +=	totalLen;
                loaded = true;
            }
            catch (Exception e)
            {
                PersiaMidlet.logError(this.getClass().getName(), e);
            }
        }
        return loaded;
    }

    //check whether the data preloaded in the memory or not.
    private boolean hasData()
    {
        if (data != null)
            return true;
        return false;
    }

    //Read the whole data into a byte array.
    private byte[]	readAll()
    {
        if (readIndex() == false)
            return null;
        if (hasData())
            return data;

        if (stream != null)
        {
            // dataSize includes the header, so after seeking to 0 the offsets index this array
            // directly.
            byte[]	resource = new byte[dataSize];
            try
            {
                stream.seek(0L);
                stream.read(resource);
            }
            catch (IOException e)
            {
                PersiaMidlet.logError(this.getClass().getName(), e);
                return null;	//	Not loaded in this case.
            }
            return resource;
        }
        return null;
    }

    //Read a specific entry from the data.
    private byte[]	readEntry(int index)
    {
        if (readIndex()==false || !Util.inRange(index,0,count-1))
            return null;
        if (hasData() == false)
        {
            if (stream != null)
            {
                byte[]	resource = new byte[lengths[index]];
                try
                {
                    // Offsets count from the start of the source, header included.
                    stream.seek(offsets[index]);
                    stream.read(resource);
                }
                catch (IOException e)
                {
                    PersiaMidlet.logError(this.getClass().getName(), e);
                    return null;
                }
                return resource;
            }
            return null;
        }
        else	//if data exists into the memory, just copy from there.
        {
            byte[]	resource = new byte[lengths[index]];
            ByteArrayInputStream dataStream = new ByteArrayInputStream(data);
            dataStream.read(resource,offsets[index],lengths[index]);
            return resource;
        }
        
    }


    public final ByteArraySource getEntry(int index)
    {
        if (readIndex() == false || !Util.inRange(index,0,count -1) )
            return null;
        if (hasData())
        {
            ByteArraySource dataList ;
            // With data loaded, the entry is served from the shared array by offset and length,
            // with no stream seek.
            dataList =new ByteArraySource(data,offsets[index],lengths[index]);
            return dataList;
        }
        return new ByteArraySource(readEntry(index));

     }
    //Load the whole data into the byte array.
    public final void load()
    {
        // If readAll fails, data stays null and entries keep coming from the stream.
        if (hasData() == false)
            data = readAll();
    }

// The reference is set to null, so the memory will be ready to be
// taken over by the garbage collector.
    public final void unload()
    {
        // After unloading, getEntry falls back to seeking the stream for each entry.
        data = null;
        System.gc();
    }
}
