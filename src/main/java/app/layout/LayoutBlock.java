/*
 * Lays text out into lines and paints it. build and buildFromNodes fill a Vector with TextElements
 * from TextRuns and place them greedily onto TextLines held by this list. When an element splits,
 * its leftover goes back into the Vector to start the next line; each line is then arranged, and
 * the LineBuilder that supplies line geometry is finished. create and createInBox build and paint
 * at an aligned position. hitTest and getCharAt map between points and character positions, while
 * paint and paintTo draw only lines that reach into the clip.
 */
package app.layout;

import app.element.Util;
import ui.Block;
import collections.Indexed;
import collections.LineBuilder;
import collections.TypedList;
import geometry.Dimension;
import geometry.Point;
import geometry.Rect;
import painting.Painter;
import graphics.TextDirection;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class LayoutBlock extends TypedList implements Block, Indexed
{
    private boolean built;
    private LineBuilder lineBuilder;
    private Style style;
    
    private LayoutBlock(Style s) 
    {
        this.lineBuilder = new LineBuilder(this); 
        lineBuilder.attach(this);
        style = s;
        built = false;
    }
    
    public final void clear() 
    {
        super.clear();
        // A cleared block reports not built until it is laid out again.
        built = false;
    }
    
    public static LayoutBlock create(Graphics g, 
                                            String value, 
                                            Rect bounds, 
                                            byte outerMargin, 
                                            FontStyle fontStyle,
                                            boolean bDirected, 
                                            int op) 
    {
        if (value == null) { return null; }
        LayoutBlock b;
        if ((b = createFromText(value, 
                                bounds.width, 
                                (byte)0, 
                                outerMargin, 
                                fontStyle, 
                                false)) == null) 
        { return null; }
        // Text is laid out with automatic direction and no wrapping, then painted at the origin of
        // its content size aligned within bounds by op.
        b.paint(g, Rect.align(bounds, b.getContentBounds(), op).origin());
        return b;
    }
    
    public static LayoutBlock createInBox(Graphics g, 
			    				          String value, 
							              Rect bounds, 
							              TextFormat box, 
							              byte outerMargin, 
							              FontStyle fontStyle) 
    { 
        if (value == null) { return null; }
        LayoutBlock b; 
        // Layout width comes from bounds inset by the box margins, but alignment uses the full
        // bounds.
        Rect tmpRect = new Rect(bounds);
        tmpRect.inset(box.left, box.top, box.right, box.bottom);
	    b = createFromText(value, 
                           tmpRect.width, 
                           (byte)0, 
                           outerMargin, 
                           fontStyle, 
                           box.wrap);
        b.paint(g, Rect.align(bounds, b.getContentBounds(), box.anchor).origin());
        return b; 
    }
    
    public static LayoutBlock createFromText(String data, 
                                             int maxWidth, 
                                             byte align, 
                                             byte outerMargin, 
                                             FontStyle fontStyle, 
								             boolean wrap) 
    {
	    // 0 lets the text itself decide the direction
	    if (align == 0) { align = TextDirection.detect(data); }
	    // Only align 2 lays text out right to left; every other value, including a detected one,
	    // goes left to right.
	    return build(data, 
                     maxWidth, 
                     align == 2, 
                     outerMargin, 
                     fontStyle, 
                     wrap);
    }
    
    public static LayoutBlock build(String data, 
                                    int maxWidth, 
                                    boolean rightToLeft, 
                                    byte outerMargin, 
                                    FontStyle fontStyle, 
							        boolean wrap) 
    {
	    Style style = Style.createStyle(rightToLeft, outerMargin);
	    LayoutBlock block = new LayoutBlock(style);
	    TextRun surface = new TextRun(data, fontStyle);
	    Vector elements = new Vector(10);
	    boolean endOfSource = surface.fill(elements, 
                                             style.isMirrored(), 
                                             style.isMirrored());
	    // An EmptyBlock as tall as the font is appended after the text elements, so even empty
	    // text yields one line.
	    elements.addElement(
            new EmptyBlock(endOfSource, fontStyle.getMetrics().getHeight()));
	    boolean lineThoroughy = true;
	    // Line width excludes both paddings, e.g. maxWidth 200 with paddings 6 and 4 gives 190.
	    int remainingWidth = maxWidth - block.getInnerWidth();
	    block.lineBuilder.setWidth(remainingWidth);
	    int maxElementWidth = remainingWidth;
	    int count = 0;
	    TextLine currentLine = null;
	    TextElement element = null;
	    Enumeration es = elements.elements();
	    while (es.hasMoreElements()) 
        {
	        if (lineThoroughy) 
            {
		        lineThoroughy = false;
		        currentLine = new TextLine(); 
		        block.add(currentLine);
		        maxElementWidth = remainingWidth;
	        }
	        element = (TextElement)es.nextElement();
            TextElement leftOver = element.layout(
                                (!wrap) ? 5000 : maxElementWidth, 
                                maxElementWidth == remainingWidth);
	        // Getting the element itself back means none of it fitted, and the line is closed;
	        // without wrap the element is not placed on any line.
	        if (leftOver == element) 
            {
		        // wrapped text retries the element at the start of the next line
		        if (wrap) { elements.insertElementAt(element, ++count); }
		        lineThoroughy = true;
	        } 
            else 
            {
		        currentLine.add(element);
		        count++;	
		        if (leftOver != null) 
                {
		            // A split's remainder is inserted just after the consumed elements, where the
		            // Vector enumeration reads next, so it starts the following line.
		            elements.insertElementAt(leftOver, count);
                    lineThoroughy = true;
		        }
	        }
	        // Each element's margin width comes off the line's budget, e.g. 190 less a 60-wide
	        // element leaves 130 for the next.
	        maxElementWidth -= element.getMargin().width;
            // A line is arranged when it is closed or once the last element has been placed.
            if (lineThoroughy || count == elements.size()) 
            {
		        currentLine.arrange(style.isMirrored(), style.getAlign(), remainingWidth);
	        }
	    }
	    block.lineBuilder.finish();
	    block.built = true;
	    return block;
    }
    
    public static LayoutBlock buildFromNodes(TextDocument td,
                                             int maxWidth, 
                                             boolean rightToLeft)
    {
        // Style comes from the document, and each TextRun is filled in turn with the previous
        // run's endOfSource result, starting from the mirrored flag.
        LayoutBlock block = new LayoutBlock(td.getStyle());
        boolean mirrored = block.isMirrored();
        Vector elements = new Vector(10);
        boolean endOfSource = mirrored;
        Enumeration en = td.elements();
        while(en.hasMoreElements())
        {
            endOfSource = 
                ((TextRun)en.nextElement()).fill(elements, 
                                                     mirrored, 
                                                     endOfSource);
        }
        elements.addElement(new EmptyBlock(endOfSource,20));
	    boolean lineThoroughy = true;
        boolean elementThoroughy = true;
	    int remainingWidth = maxWidth - block.getInnerWidth();
	    block.lineBuilder.setWidth(remainingWidth);
	    // Left-to-right layout offers 5000 and passes true as the second layout argument, so only
	    // right-to-left lines are bounded by remainingWidth.
	    int maxElementWidth = (!rightToLeft) ? 5000 : remainingWidth;
	    int count = 0;
	    TextLine currentLine = null;
	    TextElement element = null;
	    Enumeration es = elements.elements();
	    // an element that did not fit is retried on the next line
	    while (!elementThoroughy || es.hasMoreElements()) 
        {
	        if (lineThoroughy) 
            {
		        lineThoroughy = false;
		        currentLine = new TextLine(); 
		        block.add(currentLine);
		        maxElementWidth = (!rightToLeft) ? 5000 : remainingWidth;
	        }
            // Fetching is skipped while elementThoroughy is false, which is why the loop keeps
            // running after the enumeration is exhausted.
            if (elementThoroughy)
            { element = (TextElement)es.nextElement(); }
	        TextElement leftOver = element.layout(
                                maxElementWidth, 
                                !rightToLeft || maxElementWidth == remainingWidth);
	        if (leftOver == element) 
            {
		        elementThoroughy = false;
                lineThoroughy = true;
	        } 
            else 
            {
		        currentLine.add(element);
		        count++;	
		        if (leftOver != null) 
                {
		            elements.insertElementAt(leftOver, count);
                    lineThoroughy = true;
		        }
                elementThoroughy = true;
	        }
	        maxElementWidth -= element.getMargin().width;
            
            if (lineThoroughy || count == elements.size()) 
            {
                // Since 16 is not 4, this test reduces to align != 4. A line closed by placing the
                // last element is arranged with 2 when the final endOfSource is true and with 1
                // otherwise, unless the style align is 4. Lines closed by a break use the style
                // align.
                if (!lineThoroughy && (td.getStyle().getAlign()!=4||td.getStyle().getAlign()==16))
                currentLine.arrange(mirrored, (endOfSource ? (byte)2 : (byte)1), remainingWidth);
                else
                currentLine.arrange(mirrored, td.getStyle().getAlign(), remainingWidth);
	        }
	    }
	    block.lineBuilder.finish();
	    block.built = true;
	    return block;
    }
    
    public final byte getAlign() 
    { return style.getAlign(); }
    
    /**
     * Walks the line's elements, subtracting each width from i until the rest fits in one; e.g.
     * widths 5 and 7 with i 9 give offset 4 in the second element.
     */
    public final TextLocation getCharAt(int lineNo, int i) 
    {
        TextLine line = (TextLine)get(lineNo);
        TextElement element = null;
        Enumeration es = line.elements();
        int charSkimmed = i;
        while(es.hasMoreElements()) 
        {
	        element = (TextElement)es.nextElement();
	        if (charSkimmed <= element.width()) { break; }
	        charSkimmed -= element.width();
        }
        TextLocation loc = element.caretAt(charSkimmed, element.bounds);
        loc.index = lineNo;
        loc.offset = i;
        return loc;
    }
    
    public final TextLocation hitTest(Point pos) 
    {
        Rect bounds = new Rect();
        // LineBuilder picks the line from the point; x is then made relative to the left padding
        // to compare with element bounds.
        int lineNo = lineBuilder.locate(pos.x, pos.y, bounds, false);
        TextLine line = (TextLine)get(lineNo);
        Enumeration en = line.elements();
        int n = line.size();
        int offset = 0;
        int index = 0;
        int x = pos.x - style.getPadding();
        while(en.hasMoreElements()) {
        TextElement elem = (TextElement)en.nextElement();
        Rect eBounds = elem.bounds;
        if (Util.inRange(x, eBounds.x, eBounds.getRight())){break;}
        // Until the last element, offset sums the widths of elements left of the point and index
        // counts them.
        if (index != (n - 1)) {
            offset += elem.width();
            index++;
            continue;
        }
        // past the last element: snap to the start or the end of the line
        TextElement last = (TextElement)line.last();
        // Which side counts as the start depends on mirroring and the style align; e.g. for
        // unmirrored text not aligned 2, an x at or left of the last element's left edge picks the
        // first element.
        if (style.isMirrored()) {
            if (style.getAlign() != 1) {
            index = (x >= last.bounds.getRight()) ? 0 : (n - 1);
            } else {
            index = (x <= last.bounds.x) ? 0 : (n - 1);
            }
        } else if (style.getAlign() != 2) {
            index = (x <= last.bounds.x) ? 0 : (n - 1);
        } else {
            index = (x >= last.bounds.getRight()) ? 0 : (n - 1);
        }
        // Choosing n-1 keeps offset as the sum of all earlier widths; choosing 0 drops it.
        if (index == 0) { offset = 0; }
        break;
        }
        TextElement target = (TextElement)line.get(index);
        TextLocation loc = target.locate(x, target.bounds);        
        loc.index = lineNo;
        // The element's own offset is shifted by the widths of the elements before it on the line.
        loc.offset += offset;        
        return loc;
    }
    
    public final Dimension getPadding() 
    { return new Dimension(0, style.getMargin()); }
    
    public final int lineAt(Point start, Point end) 
    { 
        Rect bounds = new Rect();
        return lineBuilder.locate(start.x, start.y, bounds, false);
    }
    
    public final Rect getLineBounds(int i) { 
	    Rect bounds = lineBuilder.rectAt(i);
	    // x and width are replaced so the line spans the content width between the two paddings.
	    bounds.x	 = style.getPadding();
	    bounds.width = getContentBounds().width - style.getPadding() - style.getEndPadding();
	    return bounds;
    }
    
    public final int charOffset(int to, int from) 
    {
        int h = from;
        for(int i=0; i < to; i++) { h += ((TextLine)get(i)).width(); }
        return h;
    }
    
    public final Dimension getContentBounds() 
    { 
        Dimension bounds = lineBuilder.bounds();
        bounds.setSize(style.getPadding() + style.getEndPadding(), 0);
        return bounds;
    }
    
    private int getInnerWidth() 
    { return style.getPadding() + style.getEndPadding(); }
    
    public final boolean isBuilt() 
    { return built; }
    
    public final boolean isFocusable() 
    { return false; }
    
    public final boolean isWrapping() 
    { return true; }
    
    public final boolean isMirrored() 
    { return style.isMirrored(); }
    
    public final void paint(Graphics g, Point start) 
    {         
        Enumeration en = elements();
        boolean viewPort = false;
        Point pos = new Point(start.x + style.getPadding(), start.y);
        Rect clip =Painter.getClip(g);
        while (en.hasMoreElements()) 
        {
            TextLine line = (TextLine)en.nextElement();
            // Lines are skipped until one is taller than the gap from its top to the clip's top;
            // from then on lines are drawn until one starts at or below the clip's bottom. E.g.
            // with clip.y 100, height 30 and margin 5, the lines at 0, 35 and 70 are skipped and
            // the one at 105 is drawn.
            if (!viewPort && line.getBounds().height > (clip.y - pos.y)) {viewPort = true;}
            
            if (viewPort)
            {
            if (pos.y >= clip.getBottom())
            break;
            Enumeration leEn = line.elements();
            while (leEn.hasMoreElements())
            {
                TextElement le = (TextElement)leEn.nextElement();
                le.paint(g, pos);
            }
            }
            // Skipped lines still advance pos, so the first drawn line lands at its true offset.
            pos.translate(0, line.bounds.height + style.getMargin());
        }
    }
        /**
         * Same clipped walk as paint, but the selection range is consumed as it goes: each drawn
         * element removes its width from the front, and each skipped line removes its whole width,
         * so the range stays aligned with the characters drawn.
         */
        public final void paintTo(Graphics g, Point start,SelectionRange ambits) 
    {         
        Enumeration en = elements();
        boolean viewPort = false;
        Point pos = new Point(start.x + style.getPadding(), start.y);
        Rect clip =Painter.getClip(g);
        while (en.hasMoreElements()) 
        {
            TextLine line = (TextLine)en.nextElement();
            if (!viewPort && line.getBounds().height > (clip.y - pos.y)) {viewPort = true;}
            
            if (viewPort)
            {
            if (pos.y >= clip.getBottom())
            break;
            Enumeration leEn = line.elements();
            while (leEn.hasMoreElements())
            {
                TextElement le = (TextElement)leEn.nextElement();
                le.paintWithItems(g, pos, ambits);
                ambits.removeLeading(le.width());
            }
            }
            else
            ambits.removeLeading(line.width());
            pos.translate(0, line.bounds.height + style.getMargin());
        }
    }
}
