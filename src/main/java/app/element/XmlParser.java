/*
 * Reads XML through XmlLexer into the app's text structures. parseInto and parseIntoAlt add a
 * TextDocument to an ItemList for each document-opening tag and append text and images to it. A
 * Stack of FontStyles merged through Registry lets nested tags build on the enclosing style.
 * parseTree turns nested tags into a TreeNode hierarchy, and the class also serves as a Drawable
 * that fills and outlines a rectangle.
 */
package app.element;

import data.Attribute;
import geometry.Rect;
import painting.Painter;
import app.layout.FontStyle;
import app.layout.Style;
import app.layout.Registry;
import app.layout.TextDocument;
import text.ItemList;
import text.TreeNode;
import stream.LineReader;
import stream.StreamSource;
import token.XmlToken;
import xml.XmlLexer;

import java.io.IOException;
import java.io.Reader;
import java.util.Stack;

import javax.microedition.lcdui.Graphics;

import persiasoft.microedition.midlet.PersiaMidlet;

public class XmlParser implements Drawable {
  Sequence lines;
  int fillColor;
  int spacing;
  
  public XmlParser(int margin) { 
    this(margin, 16777215);}
  
  public XmlParser(int margin, int colour) {
    this(margin, new Sequence(colour));}
  
  public XmlParser(int margin, int colour, int rule, int spacing) { 
    this(margin, new Sequence(colour, 1, 1));}
  
  private XmlParser(int margin, Sequence config) {
    fillColor = margin; lines = config;  }
  
  /**
   * Fills a copy of bounds, advanced by spacing, with fillColor, then draws lines.count outlines
   * with lines.start and lines.step, advancing the copy by 1 after each; bounds itself is not
   * changed.
   */
  public void draw(Graphics canvas, Rect bounds) { 
    Rect rule = new Rect(bounds);    rule.advance(spacing);    Painter.fillRectArea(canvas, rule, fillColor); 
    for (int i = 0; i < lines.count; i++) { 
      Painter.drawRectOutline(canvas, rule, lines.start, lines.step); 
	  rule.advance(1); }}

  public XmlParser() {}
  
  /**
   * Loads and parses an XML document.
   * @param spec the source of the XML document.
   * @param root the screen used for documents that name none.
   * @param defaultFont the font style used when no other is open.
   * @return the documents read from the XML.
   */
  public static ItemList parse(final String spec, 
						       Style root,
						       FontStyle defaultFont){
    ItemList items = new ItemList();
    Reader data = new LineReader(new StreamSource(spec));
    XmlParser.parseInto(data, root, defaultFont, items);
    // Close failures are ignored; items is returned even when parsing stopped early, so it may
    // hold only the documents read before an error.
    try { data.close(); } catch (IOException e) {}
    return items;
  }
  
  /**
   * Parses the given XML document.
   * @param data the reader for the XML document.
   * @param root the screen used for documents that name none.
   * @param defautFont the font style used when no other is open.
   * @param toInject the list that new documents are added to.
   * @return true if the end tag was reached.
   */
  public static boolean parseInto(final Reader data, 
							      Style root, 
						          FontStyle defautFont,
							      ItemList toInject){
    try {
      XmlLexer lexer = new XmlLexer(data);
      TextDocument node = null;
      // Each open styling tag pushes one merged FontStyle and its closing token pops it, so the
      // top is the style of the innermost open tag.
      Stack fonts = new Stack();
      lexer.setTrimText(true);
      lexer.begin();
      XmlToken curToken;
      do {
	switch((curToken = lexer.next()).getType()){
	case 16:
          // Pops only when a document is open and the stack is non-empty; TEKI is excluded,
          // matching its opening branch, which pushes nothing.
          if (!curToken.getName().equals("TEKI") && !curToken.getName().equals("")
              && !curToken.getName().equals("") && !curToken.getName().equals("")
              && node != null && !fonts.isEmpty()) { fonts.pop(); }
	  break;
	case 64:
          // TEKI starts a new document whose style and font are looked up by its own tag name,
          // with the attribute value as its first text; the font stack is reset so no style
          // carries over from the previous document.
          if(curToken.getName().equals("TEKI")){
            fonts.removeAllElements();
            node = toInject.addItem(Registry.getStyle(curToken.getName()));
            node.appendText("" + 
                            curToken.getAttribute("").getValue(), 
                            Registry.getItem(curToken.getName()));
            break;
	  }
          // The remaining name checks run in order and the first match wins: one ends parsing and
          // reports true, one appends an attribute value as text, and one appends an image whose
          // attribute value is placed under /files/.
          if (curToken.getName().equals("")){
            fonts.removeAllElements();
            return true;
          }
          if (curToken.getName().equals("")){
            node.appendText(
	             curToken.getAttribute("").getValue(), 
               Registry.getItem(curToken.getName())); 
            break;
          }
          if (curToken.getName().equals("")){
            Attribute href;
            if ( (href = 
                  curToken.getAttribute("")) != null &&
                node != null) node.appendImage(
					    "/files/" + href.getValue(),
					    0); 
            break;
          }
          // Any other tag opens a style level; one name also starts a new document, styled from
          // the attribute when present and otherwise from root.
          Attribute attrValor = curToken.getAttribute("");          
          if(curToken.getName().equals("")){          
            node = toInject.addItem((attrValor != null) 
                ? Registry.getStyle(attrValor.getValue()) 
                : root);  
          }
          FontStyle fontStyle = ((attrValor != null) 
                        ? Registry.getItem(attrValor.getValue()) 
                        : Registry.getItem(curToken.getName()));
          // The tag's FontStyle, from the attribute value if present or else the tag name, is
          // merged over the enclosing style (defautFont at top level) and pushed, so a tag nested
          // in another builds on that tag's already merged style.
          fonts.addElement(Registry.mergeItems(fontStyle, ((!fonts.isEmpty())?(FontStyle) fonts.peek():defautFont),true));
	  break;
	case 128:
          if (node != null){
            // Text before any document is dropped; inside one it takes the innermost open style,
            // or defautFont when none is open.
            FontStyle tfont = (!fonts.isEmpty()) ? (FontStyle) fonts.peek() : defautFont;
            node.appendText(curToken.getBody(), 
                            tfont);
          }                
	  break;
	default:
	  break;
	}
      } while (curToken != null && curToken.getType() != 8);
      // Ending on a type 8 token yields false, as does an IOException, which is logged.
      return false;
    }
    catch (IOException e) { PersiaMidlet.logError("XMLParser", e); return false;}
  }
  
  
  /**
   * Variant that passes over tags until it is inside a document, holds one attribute value in txt
   * until the next document starts, and restarts the font stack for each document from that
   * document's font merged with defautFont.
   */
  public static boolean parseIntoAlt(final Reader data, 
										      Style root, 
									          FontStyle defautFont,
										      ItemList toInject){
    try {
      boolean atTeki = false;
      XmlLexer lexer = new XmlLexer(data);
      TextDocument node = null;
      Stack parents = new Stack();
      FontStyle fontStyle = defautFont;
      lexer.setTrimText(true);
      lexer.begin();
      String txt = "";//text waiting for the next document
      XmlToken curToken;
      do {
	switch((curToken = lexer.next()).getType()){
	case 16:
          if (atTeki && !curToken.getName().equals("") && node != null && !parents.isEmpty())
          {
            parents.pop();
          }
	  break;
	case 64:
          if(curToken.getName().equals("TEKI")){
            node = toInject.addItem(Registry.getStyle(curToken.getName()));
            node.appendText("" + 
                            curToken.getAttribute("").getValue(), 
                            Registry.getItem(curToken.getName())); 
	  } 
          // tags before the first document start are passed over
          if (!atTeki && !curToken.getName().equals("")) {
            lexer.begin();
            break;
          }
          atTeki = true;
          if (curToken.getName().equals("")){
            Attribute won;
            if ( (won = 
                  curToken.getAttribute("")) != null) txt = won.getValue();
            break;
          }
          if (curToken.getName().equals("")){
            Style sFont = null;
            FontStyle lfont = null;
            parents.removeAllElements();
            
            Attribute attrValor = curToken.getAttribute("");          
            if (attrValor !=null){
              sFont = Registry.getStyle(attrValor.getValue());
              lfont = Registry.getItem(attrValor.getValue());
            }
            else if (Registry.getItem(curToken.getName()) != null){
              lfont = Registry.getItem(curToken.getName());
            }
            if (sFont == null) { sFont = root; }
            node = toInject.addItem(sFont);
            // Pending txt is written first in defautFont, then cleared so a later document does
            // not repeat it.
            if (txt.length() > 0) { node.appendText(txt + "", 
                             defautFont);
                                       txt = "";}
            fontStyle = Registry.mergeItems(lfont, defautFont, true);
            parents.addElement(fontStyle);
            break;
          }
          if (curToken.getName().equals("")){
            Attribute href;
            if ( (href = 
                  curToken.getAttribute("")) != null &&
                node != null) node.appendImage(
					    "/files/" + href.getValue(),
					    0); 
            break;
          }
          String tag = curToken.getName();
          // With an empty stack the current fontStyle serves as the enclosing style.
          if (!parents.isEmpty()) { fontStyle = (FontStyle) parents.peek(); }
          fontStyle = Registry.mergeItems(Registry.getItem(tag), fontStyle, true);
          parents.addElement(fontStyle);
	  break;
	case 128:
         if (atTeki && node != null){
            fontStyle = (FontStyle) parents.peek();
            node.appendText(curToken.getBody(), 
                            fontStyle);
         }
	  break;
	default:
	  break;
	}
      } while (curToken != null && curToken.getType() != 8);
      return false;
    }
    catch (IOException e) { PersiaMidlet.logError("XMLParser", e); return false;}
  }
  
  /**
   * Each opening tag of the matched name pushes a TreeNode with its attributes, and each closing
   * tag pops one and attaches it to the node below. Closing the outermost node returns it as the
   * root. An unmatched closer, input ending before the root closes, or any exception gives null;
   * the reader is closed and System.gc() requested either way.
   */
  public static TreeNode parseTree(String tree) {
    Reader data = new LineReader(new StreamSource(tree));
    try{
	  XmlLexer lexer = new XmlLexer(data);
	  lexer.setTrimText(true);	  
	  Stack nodeStack = new Stack();
	  lexer.begin();
	  for (XmlToken thisToken = lexer.next();
	       thisToken != null && thisToken.getType() != 8;
	       thisToken = lexer.next()){
	    switch(thisToken.getType()){
	    case 16:
              if (thisToken.getName().equals("")){
                if(nodeStack.isEmpty()){ return null; }
                TreeNode curNode = ((TreeNode)nodeStack.pop());
                if (nodeStack.isEmpty()){ return curNode; }
                ((TreeNode)nodeStack.peek()).addChild(curNode);
	      }
	      break;
	    case 64:
              if(thisToken.getName().equals("")){
                nodeStack.push(new TreeNode(thisToken.getAttributes()));
	      }
	      break;
	    default: break;}}
	  return null;
    }
    catch (Exception e){ PersiaMidlet.logError("XMLParser", e); return null;} 
    finally{try{ data.close();  }catch (IOException e){} System.gc();}
  }
}
