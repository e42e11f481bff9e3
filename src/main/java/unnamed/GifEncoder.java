/*
 * Encodes a Bitmap as one frame of a GIF and writes it to a BufferedOutputStream. The constructor
 * writes the file header, and encodeGif then quantizes the frame to at most 256 colors with a
 * median cut over a 15-bit color histogram, dithers it with Floyd-Steinberg, and writes the frame
 * LZW-compressed. The untyped fields are cast to a different type by each method, so each method
 * only works when the fields hold what it expects. getFloatAttribute reads output as an
 * XmlPullParser and ORs configuration flags into width. countSolutions treats pixels, buffer and
 * output as the clues, sight lists and walls of a grid lamp-placement puzzle and uses height as a
 * call counter.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public final class GifEncoder {
	 /**
	  * Image width for encoding, but addFlags ORs configuration flags into this same field.
	  */
	 public int width;
    /**
     * Frame height for encoding, but countSolutions also increments it once per call.
     */
    public int height;
    /**
     * Holds an int[] of ARGB pixels in encodeGif, and an int[] of clue counts in countSolutions,
     * where a negative value means no clue.
     */
    public Object pixels;
    /**
     * Holds a byte[] of palette indices in encodeGif, and an int[][] of per-cell sight lists in
     * propagate and countSolutions.
     */
    public Object buffer;
    /**
     * Holds a BufferedOutputStream when encoding, a boolean[] of wall flags in countSolutions, and
     * an XmlPullParser in getFloatAttribute.
     */
    public Object output;

    public GifEncoder() {
		
	}

	/**
	 * Sizes both work buffers to width*height, so every later frame must have these dimensions.
	 */
	public GifEncoder(BufferedOutputStream output, int width, int height, int repeat) throws IOException {
        this.output = output;
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
        this.buffer = new byte[width * height];
        output.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        writeShort(width);
        writeShort(height);
        // The packed field, background index and aspect ratio are all zero, which means there is
        // no global color table; each frame carries its own color table.
        output.write(0);
        output.write(0);
        output.write(0);

        // A repeat of 1 plays once, so no NETSCAPE looping block is written; 0 writes loop count 0
        // (loop forever), and n writes n-1, e.g. 3 becomes 2.
        if (repeat != 1) {
            output.write(new byte[]{0x21, (byte) 0xFF, 0x0B, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 0x03, 0x01});
            writeShort(repeat == 0 ? 0 : repeat - 1);
            output.write(0);
        }
	}

	// Writes the value as two little-endian bytes.
	public void writeShort(int value) throws IOException {
        BufferedOutputStream output = (BufferedOutputStream) this.output;
        output.write(value & 0xFF);
        // For example, 300 is written as 0x2C then 0x01.
        output.write((value >> 8) & 0xFF);
	}
	
    public float getFloatAttribute(TypedArray a,
                                   String name,
                                   int resId,
                                   float defaultValue) {
        // The stored float is read only when EnglishKeys.hasAttribute accepts the name on the
        // parser held in output; otherwise defaultValue is returned.
        float value = EnglishKeys.hasAttribute((XmlPullParser) output, name)
                ? a.getFloat(resId, defaultValue)
                : defaultValue;

        // The changing-configuration flags are merged even when the default is returned.
        addFlags(a.getChangingConfigurations());
        return value;
    }

    // Merges the given configuration-change flags into the stored mask.
    public void addFlags(int flags) {
        // Because the mask is kept in width, calling this on an encoder changes the width that
        // encodeGif later reads.
        width |= flags;
    }
	
	// Returns the channel (0 = red, 1 = green, 2 = blue) with the widest spread in the range, and that spread.
	public static int[] findLongestAxis(int[] pixels,int[] range) {
		// Starts the minimums at 31 and the maximums at 0, because each 5-bit channel spans 0..31;
		// an empty range gives a spread of -31, which callers avoid by skipping ranges with fewer
		// than two entries.
		int minR=31, minG=31, minB=31;
		int maxR=0, maxG=0, maxB=0;
		for (int i = range[0]; i < range[1]; i++) {
			int rgb = pixels[i];
			int r = rgb >> 10 & 0x1F;
			int g = rgb >> 5 & 0x1F;
			int b = rgb & 0x1F;
			minR = Math.min(minR, r);
			minG = Math.min(minG, g);
			minB = Math.min(minB, b);
			maxR = Math.max(maxR, r);
			maxG = Math.max(maxG, g);
			maxB = Math.max(maxB, b);
		}
		int rangeR = maxR - minR;
		int rangeG = maxG - minG;
		int rangeB = maxB - minB;
		int maxRange;
		int axis;
		// Ties favour red, then green; for example, spreads of 10, 10 and 4 choose axis 0.
		if (rangeR >= rangeG && rangeR >= rangeB) {
			axis = 0;
			maxRange = rangeR;
		} else if (rangeG >= rangeR && rangeG >= rangeB) {
			axis = 1;
			maxRange = rangeG;
		} else {
			axis = 2;
			maxRange = rangeB;
		}
		return new int[]{axis,maxRange};
	}

 // Lights the cell if it is still free and unlit, and marks every cell it illuminates.
 public boolean propagate(byte[] grid,int[] number,int idx) {
        // A grid value of 0 is free, 1 is a lamp and 2 is blocked; number counts the lamps that
        // light a cell, so a cell that is already lit cannot take a lamp.
        if (grid[idx]!=0||(number[idx]>0)) return false;
        grid[idx]=1;
        number[idx]++;
        // The lamp's own cell was counted above, and each cell in its sight list gains one more
        // light.
        for (int neighbor:((int[][]) buffer)[idx]) number[neighbor]++;
        return true;
    }

 // Counts the solutions of the light-placement puzzle; 2 stands for "two or more".
 public int countSolutions(byte[] grid,int[] number) {
        // Once the total number of calls passes 60000, the search gives up and reports "two or
        // more".
        if (++height>60000) return 2;
        // Repeats both deduction passes until neither pass changes anything.
        for (boolean change=true; change;) {
            change=false;
            for (int k=0; k < grid.length; k++) {
                if (((int[]) pixels)[k] < 0) continue;
                // smallest holds the row and row holds the column; the grid is indexed as a square
                // of side width.
                int smallest=k / width;
                int row = k % width;
                int l=0;
                int[] temp=new int[4];
                if (smallest > 0&&!((boolean[]) output)[k-width]) temp[l++]=k-width;
                if (smallest<width-1&&!((boolean[]) output)[k + width]) temp[l++] = k + width;
                if (row>0&&!((boolean[]) output)[k - 1]) temp[l++]=k-1;
                if (row<width-1&&!((boolean[]) output)[k + 1]) temp[l++]=k+1;
                // count is the number of lamps next to the clue cell, and count1 is the number of
                // free, unlit neighbours that could still take a lamp.
                int count=0;int count1=0;
                for (int i=0; i < l; i++) {
                    byte b=grid[temp[i]];
                    if (b==1) count++;
                    else if (b==0&&number[temp[i]]==0) count1++;
                }
                if (count>((int[]) pixels)[k]) return 0;
                if (count+count1<((int[]) pixels)[k]) return 0;
                if (count1==0) continue;
                // If the clue is already met, the remaining candidates are blocked; if it can only
                // be met by using every candidate, all of them become lamps. Either way the pass
                // reports a change, which triggers another round.
                if (count==((int[]) pixels)[k]) {
                    for (int i=0; i<l; i++)
                        if (grid[temp[i]]==0&&number[temp[i]]==0)
                            grid[temp[i]]=2;
                } else if (count+count1==((int[]) pixels)[k]) 
                    for (int i=0; i<l; i++) {
                        if (grid[temp[i]]!=0||number[temp[i]]!=0) continue;
                        if (!propagate(grid,number,temp[i])) return 0;
                    }
                else continue;change=true;
            }
            // Every open cell that is still unlit needs some candidate: itself if free, or a free
            // unlit cell in its sight list. With no candidate the branch fails, and with exactly
            // one that lamp is forced.
            for (int i=0; i<grid.length; i++) {
                if (((boolean[]) output)[i]||number[i]>0) continue;int r=-1;int count;
                if (grid[i]==0){r=i;count=1;}else count=0;
                for (int neighbor:((int[][]) buffer)[i]) if (grid[neighbor]==0&&number[neighbor]==0){r=neighbor;count++;}
                if (count==0) return 0;if (count==1) {if (!propagate(grid,number,r)) return 0;change=true;}
            }
        }
        // Branches on the unlit cell with the fewest candidates, to keep the search tree small.
        int first=Integer.MAX_VALUE; int smallest=-1;
        for (int i=0; i<grid.length; i++) {
            if (((boolean[]) output)[i]||number[i]>0) continue;int count;
            if (grid[i]==0) count=1; else count=0;
            for(int neighbor:((int[][]) buffer)[i]) {if(grid[neighbor] == 0&&number[neighbor] == 0)count++; }
            if(count<first){first=count; smallest=i;}
        }
        // If no unlit cell remains, every clue must see exactly its number of lamps for the grid
        // to count as one solution.
        if(smallest<0) {
            for(int i=0; i<grid.length;i++){int cellNeighbour=((int[]) pixels)[i];if(cellNeighbour<0)continue;
                int row=i/width;int col=i%width;int myLit=0;
                if(row > 0&&grid[i - width] == 1)myLit++;
                if(row < width - 1&&grid[i + width] == 1)myLit++;
                if (col > 0&&grid[i - 1] == 1) myLit++;
                if (col < width - 1&&grid[i + 1] == 1) myLit++;
                if (myLit!=cellNeighbour) return 0;} return 1;}
        int[] temp=new int[first];int l=0;if(grid[smallest]==0)temp[l++]=smallest;
        for(int neighbor:((int[][]) buffer)[smallest]) if (grid[neighbor]==0&&number[neighbor]==0) temp[l++]=neighbor;
        int count=0;
        // Branch i blocks candidates 0..i-1 before placing lamp i, so no two branches can reach
        // the same solution; the cloned arrays keep sibling branches independent.
        for(int i=0;i<l; i++){byte[] nxtGrid=grid.clone();int[] nxtNum=number.clone();
            for (int j=0;j<i;j++) nxtGrid[temp[j]]=2;
            if (!propagate(nxtGrid,nxtNum,temp[i])) continue;
            count+=countSolutions(nxtGrid,nxtNum);if(count>=2) return 2;}return count;
    }

	// Inserts the value into the binary min-heap and returns the handle of the new entry.

	// Swaps two heap entries and updates the handle-to-position table.
	
	public void encodeGif(int delay , Bitmap bitmap) throws IOException {
		
		byte[] indexedPixels = (byte[]) this.buffer;
        int height = this.height;
        int width = this.width;
        BufferedOutputStream output = (BufferedOutputStream) this.output;
        int[] argb = (int[]) this.pixels;
        // Copies the bitmap rows with a stride of width, so the bitmap must be at least width by
        // height.
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
		
        // 32768 bins, one for each 5-bit-per-channel color.
        int[] histogram = new int[32768];
        for (int pixel : argb) {
            int r = pixel >> 16 & 0xFF;
            int g = pixel >> 8 & 0xFF;
            int b = pixel & 0xFF;
            int rBin = r >> 3;
            int gBin = g >> 3;
            int bBin = b >> 3;
            // For example, r=200, g=100, b=50 gives bins 25, 12 and 6, so the key is 25<<10 |
            // 12<<5 | 6 = 25990.
            int binIndex = (rBin << 10) | (gBin << 5) | bBin;
            histogram[binIndex]++;
        }
		
		int histogramSize = 0;for (int count : histogram)if (count > 0) histogramSize++;
		int[] histogramData = new int[histogramSize]; int index = 0;
		// histogramData lists the occupied bins in ascending key order; each box below is a
		// [start, end) slice of it.
		for (int whichIndex = 0; whichIndex < 32768; whichIndex++) if (histogram[whichIndex] > 0) histogramData[index++] = whichIndex;
		// Median cut: keep splitting the box with the widest channel spread until there are 256 boxes.
		List<int[]> ranges = new ArrayList<>();
		ranges.add(new int[]{0, histogramSize});
		while (ranges.size() < 256) {
			int maxRange = 0;
			int boxIndex = -1;
			for (int i = 0; i < ranges.size(); i++) {
				int[] range = ranges.get(i);
				if (range[1] - range[0] < 2) continue;
				int[] axis = findLongestAxis(histogramData, range);
				// The comparison is strict, so a box with zero spread is never chosen, and on ties
				// the earlier box wins.
				if (axis[1] > maxRange){
					maxRange = axis[1];
					boxIndex = i;
				}
			}
			// No box could be split, so the palette may end up with fewer than 256 entries.
			if (boxIndex < 0) break; int[] range = ranges.get(boxIndex);
			int[] axis = findLongestAxis(histogramData, range);
			int which = axis[0]; int start = range[0]; int end = range[1];
			int shift = 10 - which * 5; long[] order = new long[end - start];
			for (int index1 = start; index1 < end; index1++) {
				int value = histogramData[index1];
				value = (value >> shift & 0x1F);
				// Packs the channel value above the 15-bit key, so sorting orders bins by that
				// channel and then by key; the low 16 bits recover the key.
				order[index1 - start] = (long) value << 16 | histogramData[index1];
			}
			Arrays.sort(order);
			for (int index1 = start; index1 < end; index1++)
				histogramData[index1] = (int) (order[index1 - start] & 0xFFFF);
			// Despite its name, this holds the total pixel count of the box; the loop below
			// compares twice the running sum against it.
			long halfCount = 0L;
			for (int whichIndex = range[0]; whichIndex < range[1]; whichIndex++) halfCount += histogram[histogramData[whichIndex]];
			// Splits after the first bin where the running count reaches half the total, and never
			// at either end. For example, counts 5, 1, 1, 1 give a total of 8, and 5*2 >= 8 splits
			// after the first bin.
			long running = 0L; int whichIndex = range[0]; int split = whichIndex + 1;
			while (whichIndex < range[1] - 1) {
				running += histogram[histogramData[whichIndex]];
				split = whichIndex + 1;
				if (running * 2L >= halfCount) break;
				whichIndex++;
			}
			ranges.set(boxIndex, new int[]{range[0], split});
			ranges.add(new int[]{split, range[1]});
		}
		int[] palette = new int[ranges.size()];
		for (int ind = 0; ind < ranges.size(); ind++) {
			int[] rangerr = ranges.get(ind);
			// Each palette color is the pixel-weighted average of the box's bins, with each
			// channel scaled from 0..31 to 0..255.
			long r = 0, g = 0, b = 0, total = 0;
			for (int i = rangerr[0]; i < rangerr[1]; i++) {
				int c = histogramData[i]; int color = histogram[c];
				int rr = (c >> 10 & 0x1F) * 255 / 31;
				int gg = (c >> 5 & 0x1F) * 255 / 31;
				int bb = (c & 0x1F) * 255 / 31;
				r += rr * (long) color; g += gg * (long) color; b += bb * (long) color;
				total += color;
			}total=Math.max(1,total);
			// Clamping total to at least 1 avoids division by zero for the single empty box of an
			// empty image.
			palette[ind]=(int)((r/total)<<16|(g/total)<<8|(b/total));
		}
		// Maps a 15-bit color to its palette index, with -1 meaning not yet searched.
		int[] cache =new int[32768];
		Arrays.fill(cache,-1);

        // Floyd-Steinberg error rows for the current and the next scanline.
        int[] errR = new int[width + 2];
        int[] errG = new int[width + 2];
        int[] errB = new int[width + 2];
        int[] nextR = new int[width + 2];
        int[] nextG = new int[width + 2];
        int[] nextB = new int[width + 2];
        // Slot x+1 holds the error for column x, so the writes to x-1 and x+1 stay inside the
        // array at both edges.
        index = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
			int pixelIndex = y * width + x;
			int color = argb[pixelIndex];
			int copyB = color & 0xFF;
			// Error sums are stored at 16 times their value and divided on use, and integer
			// division truncates toward zero.
			int copyR = (color >> 16 & 0xFF) + errR[x + 1] / 16;
			int copyG = (color >> 8 & 0xFF);
			int r = copyR < 0 ? 0 : Math.min(255, copyR);
			int g = copyG + errG[x + 1] / 16;
			int b = copyB + errB[x + 1] / 16;
			g = g < 0 ? 0 : Math.min(255, g);
			b = b < 0 ? 0 : Math.min(255, b);
			int key = (r >> 3 << 10) | (g >> 3 << 5) | (b >> 3);
			// Every color in the same 5-bit bin reuses the first nearest match found for that bin.
			index = cache[key];
			if (index < 0) {
				int candidate;
				int bestDist = Integer.MAX_VALUE;
				for (candidate = 0; candidate < palette.length; candidate++) {
					int copy = palette[candidate];
					int dr = r - (copy >> 16 & 0xFF);
					int dg = g - (copy >> 8 & 0xFF);
					int db = b - (copy & 0xFF);
					// Squared distance with channel weights of 3, 4 and 2 for red, green and blue.
					int dist = dr * dr * 3 + dg * dg * 4 + db * db * 2;
					if (dist < bestDist) {
						bestDist = dist;
						index = candidate;
					}
				}
				cache[key] = index;
			}
			indexedPixels[pixelIndex] = (byte) index;
			int err = r - (palette[index] >> 16 & 0xFF);
			int errGg = g - (palette[index] >> 8 & 0xFF);
			int errBb = b - (palette[index] & 0xFF);
			// Floyd-Steinberg weights: 7/16 to the right (slot x+2), and 3/16, 5/16 and 1/16 to
			// the next row at columns x-1, x and x+1.
			errR[x + 2] += err * 7;
			errG[x + 2] += errGg * 7;
			errB[x + 2] += errBb * 7;
			nextR[x] += err * 3;
			nextG[x] += errGg * 3;
			nextB[x] += errBb * 3;
			nextR[x + 1] += err * 5;
			nextG[x + 1] += errGg * 5;
			nextB[x + 1] += errBb * 5;
			nextR[x + 2] += err;
			nextG[x + 2] += errGg;
			nextB[x + 2] += errBb;
		}
            // The next row's errors become the current row's, and the old row is cleared for
            // reuse.
            int[] temp = nextR;
            nextR = errR;
            errR = temp;
            temp=nextG;
            nextG=errG;
            errG=temp;
            temp=nextB;
            nextB=errB;
            errB=temp;
            Arrays.fill(nextR,0);
            Arrays.fill(nextG,0);
            Arrays.fill(nextB,0);
        }
        // Starts a graphic control extension with block size 4 and packed byte 0, so there is no
        // transparency.
        output.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00});
        // Converts milliseconds to hundredths of a second with a floor of 2; for example, 45
        // becomes 5 and 10 becomes 2.
        writeShort(Math.max(2, Math.round(delay / 10f)));
        // The transparent index, then the block terminator.
        output.write(0);
        output.write(0);
        // Image separator, followed by a frame origin of (0,0).
        output.write(',');
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // Marks a local color table with 2^(7+1) = 256 entries.
        output.write(0x87);
        byte[] colorTable = new byte[768];
        for (int i = 0; i < 256; i++) {
            int c;
            if (i < palette.length) c = palette[i];
            else c = 0;
            colorTable[i * 3] = (byte) (c >> 16);
            colorTable[i * 3 + 1] = (byte) (c >> 8);
            colorTable[i * 3 + 2] = (byte) c;
        }
        output.write(colorTable);
        // An LZW minimum code size of 8 makes 256 the clear code, 257 the end code and 258 the
        // first free code.
        output.write(8);
		// LZW compression of the palette indices with variable code width (9 to 12 bits).
		GifCodeWriter lzw = new GifCodeWriter(output);
		// An open-addressing table maps (prefix code << 8 | next byte) to the code assigned to
		// that string.
		int hashSize = 5003;
		int[] hashData = new int[hashSize];
		int[] hashAssignments = new int[hashSize];
		Arrays.fill(hashData,-1);
		lzw.writeCode(256,9);
		if (indexedPixels.length == 0) {
			lzw.writeCode(257,9);
			lzw.finish();
			output.write(0);
			return;
		}
		int currentCode = indexedPixels[0] & 0xFF;
		int bitsPerCode = 9; int maxCode=(1 << bitsPerCode) - 1;int nextCode = 258;
		for (int ii = 1; ii < indexedPixels.length; ii++) {
			int nextCodeChar = indexedPixels[ii] & 0xFF;
			int key = (currentCode << 8) | nextCodeChar;
			// Probes linearly from the hash slot; on a miss, index is left on the empty slot where
			// the new entry is stored.
			index = (nextCodeChar << 4 ^ currentCode) % hashSize; int storedCode = -1;int hashedKey;
			while ((hashedKey = hashData[index]) >= 0) {
				if (hashedKey == key) {
					storedCode = hashAssignments[index];
					break;
				}
				index++;
				if (index == hashSize) index = 0;
			}
			if (storedCode >= 0) currentCode = storedCode;
			else {
				// The prefix is written at the current width before any widening, so decoder and
				// encoder stay in step.
				lzw.writeCode(currentCode, bitsPerCode);
				if (nextCode > maxCode) {
					if (bitsPerCode < 12) bitsPerCode++;
					maxCode = (1 << bitsPerCode) - 1;
				}
				// At 4096 codes the dictionary is full, so a clear code is written and the table
				// and code width reset.
				if (nextCode < 4096) {
					hashData[index] = key;
					hashAssignments[index] = nextCode;
					nextCode++;
				} else {
					lzw.writeCode(256,bitsPerCode);
					Arrays.fill(hashData,-1);
					bitsPerCode = 9;
					maxCode = (1 << bitsPerCode) - 1;
					nextCode = 258;
				}
				currentCode = nextCodeChar;
			}
		}
        lzw.writeCode(currentCode, bitsPerCode);
        // The end code is written one bit wider if the last added code has already forced a wider
        // code, unless the width is already 12.
        lzw.writeCode(257, nextCode > maxCode&&bitsPerCode < 12?bitsPerCode+1:bitsPerCode);
        lzw.finish();
        // A zero-length block ends the image data.
        output.write(0);
    }
	
	// Before each block of `width` payload bytes, reads a metadata block whose length is 16 times a prefix byte.





	
}
