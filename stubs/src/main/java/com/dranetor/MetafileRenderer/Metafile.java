/* Stand-in for the report engine metafile renderer (outside library, not available here): an enhanced metafile (EMF) and its playback on a Graphics2D. It draws the lines, shapes and text records with pens, brushes and fonts; canBeRendered says whether every record of the metafile is one of those. */
package com.dranetor.MetafileRenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class Metafile
{
    private static final int EMR_HEADER = 1;
    private static final int EMR_POLYBEZIER = 2;
    private static final int EMR_POLYGON = 3;
    private static final int EMR_POLYLINE = 4;
    private static final int EMR_POLYBEZIERTO = 5;
    private static final int EMR_POLYLINETO = 6;
    private static final int EMR_SETWINDOWEXTEX = 9;
    private static final int EMR_SETWINDOWORGEX = 10;
    private static final int EMR_SETVIEWPORTEXTEX = 11;
    private static final int EMR_SETVIEWPORTORGEX = 12;
    private static final int EMR_EOF = 14;
    private static final int EMR_SETMAPMODE = 17;
    private static final int EMR_SETBKMODE = 18;
    private static final int EMR_SETPOLYFILLMODE = 19;
    private static final int EMR_SETROP2 = 20;
    private static final int EMR_SETSTRETCHBLTMODE = 21;
    private static final int EMR_SETTEXTALIGN = 22;
    private static final int EMR_SETTEXTCOLOR = 24;
    private static final int EMR_SETBKCOLOR = 25;
    private static final int EMR_MOVETOEX = 27;
    private static final int EMR_SAVEDC = 33;
    private static final int EMR_RESTOREDC = 34;
    private static final int EMR_SELECTOBJECT = 37;
    private static final int EMR_CREATEPEN = 38;
    private static final int EMR_CREATEBRUSHINDIRECT = 39;
    private static final int EMR_DELETEOBJECT = 40;
    private static final int EMR_ELLIPSE = 42;
    private static final int EMR_RECTANGLE = 43;
    private static final int EMR_ROUNDRECT = 44;
    private static final int EMR_LINETO = 54;
    private static final int EMR_SETMITERLIMIT = 58;
    private static final int EMR_GDICOMMENT = 70;
    private static final int EMR_EXTCREATEFONTINDIRECTW = 82;
    private static final int EMR_EXTTEXTOUTW = 84;
    private static final int EMR_POLYBEZIER16 = 85;
    private static final int EMR_POLYGON16 = 86;
    private static final int EMR_POLYLINE16 = 87;
    private static final int EMR_POLYBEZIERTO16 = 88;
    private static final int EMR_POLYLINETO16 = 89;
    private static final int EMR_POLYPOLYLINE16 = 90;
    private static final int EMR_POLYPOLYGON16 = 91;
    private static final int EMR_EXTCREATEPEN = 95;
    private static final int EMR_SETICMMODE = 98;

    private static final int EMF_SIGNATURE = 0x464D4520;
    /** Stock objects are selected by their index with the high bit set. */
    private static final int STOCK_OBJECT = 0x80000000;
    private static final int PS_NULL = 5;
    private static final int BS_NULL = 1;
    private static final int TRANSPARENT = 1;
    private static final int ALTERNATE = 1;
    private static final int TA_UPDATECP = 1;
    private static final int TA_RIGHT = 2;
    private static final int TA_CENTER = 6;
    private static final int TA_BOTTOM = 8;
    private static final int TA_BASELINE = 24;

    private final byte[] data;
    /** The picture frame in device units: left, top, right, bottom. */
    private final double[] frame = new double[4];
    private final boolean renderable;

    /**
     * Reads the metafile.
     * @throws EOFException when a record reaches past the end of the data
     * @throws IOException when the data is not an enhanced metafile
     */
    public Metafile(byte[] data) throws IOException
    {
        this.data = data;
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 88)
        {
            throw new EOFException("EMF: shorter than its header");
        }
        if (buf.getInt(0) != EMR_HEADER || buf.getInt(40) != EMF_SIGNATURE)
        {
            throw new IOException("EMF: no metafile header");
        }
        int boundsLeft = buf.getInt(8), boundsTop = buf.getInt(12), boundsRight = buf.getInt(16), boundsBottom = buf.getInt(20);
        int frameLeft = buf.getInt(24), frameTop = buf.getInt(28), frameRight = buf.getInt(32), frameBottom = buf.getInt(36);
        int devWidth = buf.getInt(72), devHeight = buf.getInt(76), mmWidth = buf.getInt(80), mmHeight = buf.getInt(84);
        if (mmWidth > 0 && mmHeight > 0 && frameRight > frameLeft && frameBottom > frameTop)
        {
            // the frame is in 0.01 mm; the reference device gives the pixels per millimetre
            double sx = devWidth / (mmWidth * 100.0), sy = devHeight / (mmHeight * 100.0);
            frame[0] = frameLeft * sx;
            frame[1] = frameTop * sy;
            frame[2] = frameRight * sx;
            frame[3] = frameBottom * sy;
        }
        else
        {
            frame[0] = boundsLeft;
            frame[1] = boundsTop;
            frame[2] = boundsRight + 1;
            frame[3] = boundsBottom + 1;
        }

        boolean allKnown = true;
        int pos = 0;
        while (pos < data.length)
        {
            if (pos + 8 > data.length)
            {
                throw new EOFException("EMF: record header past the end");
            }
            int type = buf.getInt(pos);
            int size = buf.getInt(pos + 4);
            if (size < 8 || pos + (long) size > data.length)
            {
                throw new EOFException("EMF: record " + type + " past the end");
            }
            if (!isKnown(type))
            {
                allKnown = false;
            }
            pos += size;
            if (type == EMR_EOF)
            {
                break;
            }
        }
        this.renderable = allKnown;
    }

    /**
     * @return true when every record of the metafile is one that renderAnisotropically draws
     */
    public boolean canBeRendered()
    {
        return renderable;
    }

    /**
     * Draws the metafile stretched over the destination, with its own scale in x and in y.
     */
    public void renderAnisotropically(Graphics2D g, Rectangle destination)
    {
        double frameWidth = frame[2] - frame[0], frameHeight = frame[3] - frame[1];
        if (frameWidth <= 0 || frameHeight <= 0)
        {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try
        {
            g2.clip(destination);
            AffineTransform toDestination = new AffineTransform();
            toDestination.translate(destination.x, destination.y);
            toDestination.scale(destination.width / frameWidth, destination.height / frameHeight);
            toDestination.translate(-frame[0], -frame[1]);
            new Player(g2, toDestination).play();
        }
        finally
        {
            g2.dispose();
        }
    }

    private static boolean isKnown(int type)
    {
        switch (type)
        {
        case EMR_HEADER: case EMR_EOF: case EMR_POLYBEZIER: case EMR_POLYGON: case EMR_POLYLINE:
        case EMR_POLYBEZIERTO: case EMR_POLYLINETO: case EMR_SETWINDOWEXTEX: case EMR_SETWINDOWORGEX:
        case EMR_SETVIEWPORTEXTEX: case EMR_SETVIEWPORTORGEX: case EMR_SETMAPMODE: case EMR_SETBKMODE:
        case EMR_SETPOLYFILLMODE: case EMR_SETROP2: case EMR_SETSTRETCHBLTMODE: case EMR_SETTEXTALIGN:
        case EMR_SETTEXTCOLOR: case EMR_SETBKCOLOR: case EMR_MOVETOEX: case EMR_SAVEDC: case EMR_RESTOREDC:
        case EMR_SELECTOBJECT: case EMR_CREATEPEN: case EMR_CREATEBRUSHINDIRECT: case EMR_DELETEOBJECT:
        case EMR_ELLIPSE: case EMR_RECTANGLE: case EMR_ROUNDRECT: case EMR_LINETO: case EMR_SETMITERLIMIT:
        case EMR_GDICOMMENT: case EMR_EXTCREATEFONTINDIRECTW: case EMR_EXTTEXTOUTW: case EMR_POLYBEZIER16:
        case EMR_POLYGON16: case EMR_POLYLINE16: case EMR_POLYBEZIERTO16: case EMR_POLYLINETO16:
        case EMR_POLYPOLYLINE16: case EMR_POLYPOLYGON16: case EMR_EXTCREATEPEN: case EMR_SETICMMODE:
            return true;
        default:
            return false;
        }
    }

    /** A pen: its colour and width, or no pen. */
    private static final class Pen
    {
        final Color color;
        final float width;
        final boolean none;

        Pen(Color color, float width, boolean none)
        {
            this.color = color;
            this.width = width;
            this.none = none;
        }
    }

    /** A solid brush, or no brush. */
    private static final class Brush
    {
        final Color color;
        final boolean none;

        Brush(Color color, boolean none)
        {
            this.color = color;
            this.none = none;
        }
    }

    /** The drawing state that SAVEDC keeps. */
    private static final class State implements Cloneable
    {
        Pen pen = new Pen(Color.BLACK, 0, false);
        Brush brush = new Brush(Color.WHITE, false);
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
        Color textColor = Color.BLACK;
        Color backColor = Color.WHITE;
        boolean transparentBack;
        int textAlign;
        int fillRule = Path2D.WIND_EVEN_ODD;
        double windowOrgX, windowOrgY, windowExtX = 1, windowExtY = 1;
        double viewportOrgX, viewportOrgY, viewportExtX = 1, viewportExtY = 1;
        boolean scaled;
        Point2D.Double current = new Point2D.Double();

        State copy()
        {
            try
            {
                State s = (State) clone();
                s.current = new Point2D.Double(current.x, current.y);
                return s;
            }
            catch (CloneNotSupportedException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Plays the records on a graphics. */
    private final class Player
    {
        private final Graphics2D g;
        private final AffineTransform toDestination;
        private final ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        private final Map<Integer, Object> objects = new HashMap<Integer, Object>();
        private final Deque<State> saved = new ArrayDeque<State>();
        private State state = new State();

        Player(Graphics2D g, AffineTransform toDestination)
        {
            this.g = g;
            this.toDestination = toDestination;
        }

        void play()
        {
            int pos = 0;
            while (pos + 8 <= data.length)
            {
                int type = buf.getInt(pos);
                int size = buf.getInt(pos + 4);
                if (size < 8 || pos + (long) size > data.length)
                {
                    return;
                }
                if (type == EMR_EOF)
                {
                    return;
                }
                record(type, pos + 8);
                pos += size;
            }
        }

        private int i(int at)
        {
            return buf.getInt(at);
        }

        private short s(int at)
        {
            return buf.getShort(at);
        }

        private Color colorRef(int at)
        {
            return new Color(buf.get(at) & 0xFF, buf.get(at + 1) & 0xFF, buf.get(at + 2) & 0xFF);
        }

        /** Logical coordinates to the destination, through the window and viewport. */
        private Point2D.Double point(double x, double y)
        {
            double dx;
            double dy;
            if (state.scaled)
            {
                dx = (x - state.windowOrgX) * state.viewportExtX / state.windowExtX + state.viewportOrgX;
                dy = (y - state.windowOrgY) * state.viewportExtY / state.windowExtY + state.viewportOrgY;
            }
            else
            {
                dx = x - state.windowOrgX + state.viewportOrgX;
                dy = y - state.windowOrgY + state.viewportOrgY;
            }
            Point2D.Double p = new Point2D.Double();
            toDestination.transform(new Point2D.Double(dx, dy), p);
            return p;
        }

        private double scaleX()
        {
            double s = state.scaled ? Math.abs(state.viewportExtX / state.windowExtX) : 1;
            return s * Math.abs(toDestination.getScaleX());
        }

        private double scaleY()
        {
            double s = state.scaled ? Math.abs(state.viewportExtY / state.windowExtY) : 1;
            return s * Math.abs(toDestination.getScaleY());
        }

        private Rectangle2D box(int at)
        {
            Point2D.Double a = point(i(at), i(at + 4));
            Point2D.Double b = point(i(at + 8), i(at + 12));
            return new Rectangle2D.Double(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
        }

        private void fillAndStroke(Shape shape, boolean fill)
        {
            if (fill && !state.brush.none)
            {
                g.setColor(state.brush.color);
                g.fill(shape);
            }
            stroke(shape);
        }

        private void stroke(Shape shape)
        {
            if (state.pen.none)
            {
                return;
            }
            g.setColor(state.pen.color);
            float w = (float) Math.max(1.0, state.pen.width * (scaleX() + scaleY()) / 2);
            Stroke old = g.getStroke();
            g.setStroke(new BasicStroke(w));
            g.draw(shape);
            g.setStroke(old);
        }

        /** Points of a poly record: count at countAt, then the points (16 or 32 bits each coordinate). */
        private Path2D.Double poly(int countAt, int pointsAt, boolean small, boolean bezier, boolean fromCurrent, boolean close)
        {
            int count = i(countAt);
            Path2D.Double path = new Path2D.Double(state.fillRule);
            int step = small ? 4 : 8;
            int k = 0;
            if (fromCurrent)
            {
                Point2D.Double c = point(state.current.x, state.current.y);
                path.moveTo(c.x, c.y);
            }
            Point2D.Double last = null;
            while (k < count)
            {
                if (bezier && path.getCurrentPoint() != null && k + 2 < count)
                {
                    Point2D.Double p1 = pt(pointsAt + k * step, small);
                    Point2D.Double p2 = pt(pointsAt + (k + 1) * step, small);
                    Point2D.Double p3 = pt(pointsAt + (k + 2) * step, small);
                    path.curveTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
                    last = raw(pointsAt + (k + 2) * step, small);
                    k += 3;
                    continue;
                }
                Point2D.Double p = pt(pointsAt + k * step, small);
                if (path.getCurrentPoint() == null)
                {
                    path.moveTo(p.x, p.y);
                }
                else
                {
                    path.lineTo(p.x, p.y);
                }
                last = raw(pointsAt + k * step, small);
                k++;
            }
            if (fromCurrent && last != null)
            {
                state.current = last;
            }
            if (close)
            {
                path.closePath();
            }
            return path;
        }

        private Point2D.Double raw(int at, boolean small)
        {
            return small ? new Point2D.Double(s(at), s(at + 2)) : new Point2D.Double(i(at), i(at + 4));
        }

        private Point2D.Double pt(int at, boolean small)
        {
            Point2D.Double r = raw(at, small);
            return point(r.x, r.y);
        }

        private void polyPoly16(int at, boolean close)
        {
            int polys = i(at + 16);
            int pointsAt = at + 24 + 4 * polys;
            Path2D.Double path = new Path2D.Double(state.fillRule);
            for (int p = 0; p < polys; p++)
            {
                int count = i(at + 24 + 4 * p);
                for (int k = 0; k < count; k++)
                {
                    Point2D.Double q = pt(pointsAt + 4 * k, true);
                    if (k == 0)
                    {
                        path.moveTo(q.x, q.y);
                    }
                    else
                    {
                        path.lineTo(q.x, q.y);
                    }
                }
                if (close)
                {
                    path.closePath();
                }
                pointsAt += 4 * count;
            }
            fillAndStroke(path, close);
        }

        private void record(int type, int at)
        {
            switch (type)
            {
            case EMR_POLYGON:
                fillAndStroke(poly(at + 16, at + 20, false, false, false, true), true);
                break;
            case EMR_POLYGON16:
                fillAndStroke(poly(at + 16, at + 20, true, false, false, true), true);
                break;
            case EMR_POLYLINE:
                stroke(poly(at + 16, at + 20, false, false, false, false));
                break;
            case EMR_POLYLINE16:
                stroke(poly(at + 16, at + 20, true, false, false, false));
                break;
            case EMR_POLYBEZIER:
                stroke(poly(at + 16, at + 20, false, true, false, false));
                break;
            case EMR_POLYBEZIER16:
                stroke(poly(at + 16, at + 20, true, true, false, false));
                break;
            case EMR_POLYLINETO:
                stroke(poly(at + 16, at + 20, false, false, true, false));
                break;
            case EMR_POLYLINETO16:
                stroke(poly(at + 16, at + 20, true, false, true, false));
                break;
            case EMR_POLYBEZIERTO:
                stroke(poly(at + 16, at + 20, false, true, true, false));
                break;
            case EMR_POLYBEZIERTO16:
                stroke(poly(at + 16, at + 20, true, true, true, false));
                break;
            case EMR_POLYPOLYLINE16:
                polyPoly16(at, false);
                break;
            case EMR_POLYPOLYGON16:
                polyPoly16(at, true);
                break;
            case EMR_SETWINDOWEXTEX:
                state.windowExtX = nonZero(i(at));
                state.windowExtY = nonZero(i(at + 4));
                state.scaled = true;
                break;
            case EMR_SETWINDOWORGEX:
                state.windowOrgX = i(at);
                state.windowOrgY = i(at + 4);
                break;
            case EMR_SETVIEWPORTEXTEX:
                state.viewportExtX = nonZero(i(at));
                state.viewportExtY = nonZero(i(at + 4));
                state.scaled = true;
                break;
            case EMR_SETVIEWPORTORGEX:
                state.viewportOrgX = i(at);
                state.viewportOrgY = i(at + 4);
                break;
            case EMR_SETBKMODE:
                state.transparentBack = i(at) == TRANSPARENT;
                break;
            case EMR_SETPOLYFILLMODE:
                state.fillRule = i(at) == ALTERNATE ? Path2D.WIND_EVEN_ODD : Path2D.WIND_NON_ZERO;
                break;
            case EMR_SETTEXTALIGN:
                state.textAlign = i(at);
                break;
            case EMR_SETTEXTCOLOR:
                state.textColor = colorRef(at);
                break;
            case EMR_SETBKCOLOR:
                state.backColor = colorRef(at);
                break;
            case EMR_MOVETOEX:
                state.current = new Point2D.Double(i(at), i(at + 4));
                break;
            case EMR_LINETO:
            {
                Point2D.Double a = point(state.current.x, state.current.y);
                state.current = new Point2D.Double(i(at), i(at + 4));
                Point2D.Double b = point(state.current.x, state.current.y);
                GeneralPath line = new GeneralPath();
                line.moveTo(a.x, a.y);
                line.lineTo(b.x, b.y);
                stroke(line);
                break;
            }
            case EMR_SAVEDC:
                saved.push(state.copy());
                break;
            case EMR_RESTOREDC:
            {
                // a negative index counts back from the last save
                int back = i(at);
                for (int k = back; k < -1 && saved.size() > 1; k++)
                {
                    saved.pop();
                }
                if (!saved.isEmpty())
                {
                    state = saved.pop();
                }
                break;
            }
            case EMR_SELECTOBJECT:
                select(i(at));
                break;
            case EMR_CREATEPEN:
                objects.put(Integer.valueOf(i(at)),
                            new Pen(colorRef(at + 16), i(at + 8), (i(at + 4) & 0xF) == PS_NULL));
                break;
            case EMR_EXTCREATEPEN:
                // after the handle and the bitmap offsets: pen style, width, brush style, colour
                objects.put(Integer.valueOf(i(at)),
                            new Pen(colorRef(at + 32), i(at + 24), (i(at + 20) & 0xF) == PS_NULL));
                break;
            case EMR_CREATEBRUSHINDIRECT:
                objects.put(Integer.valueOf(i(at)), new Brush(colorRef(at + 8), i(at + 4) == BS_NULL));
                break;
            case EMR_EXTCREATEFONTINDIRECTW:
                objects.put(Integer.valueOf(i(at)), font(at + 4));
                break;
            case EMR_DELETEOBJECT:
                objects.remove(Integer.valueOf(i(at)));
                break;
            case EMR_RECTANGLE:
                fillAndStroke(box(at), true);
                break;
            case EMR_ELLIPSE:
            {
                Rectangle2D r = box(at);
                fillAndStroke(new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()), true);
                break;
            }
            case EMR_ROUNDRECT:
            {
                Rectangle2D r = box(at);
                double cw = i(at + 16) * scaleX(), ch = i(at + 20) * scaleY();
                fillAndStroke(new RoundRectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight(), cw, ch), true);
                break;
            }
            case EMR_EXTTEXTOUTW:
                text(at);
                break;
            default:
                // header, mapping mode, modes without a visible effect here and comments
                break;
            }
        }

        private double nonZero(int v)
        {
            return v == 0 ? 1 : v;
        }

        private void select(int handle)
        {
            if ((handle & STOCK_OBJECT) != 0)
            {
                switch (handle & 0x7FFFFFFF)
                {
                case 0: state.brush = new Brush(Color.WHITE, false); break;
                case 1: state.brush = new Brush(Color.LIGHT_GRAY, false); break;
                case 2: state.brush = new Brush(Color.GRAY, false); break;
                case 3: state.brush = new Brush(Color.DARK_GRAY, false); break;
                case 4: state.brush = new Brush(Color.BLACK, false); break;
                case 5: state.brush = new Brush(Color.WHITE, true); break;
                case 6: state.pen = new Pen(Color.WHITE, 0, false); break;
                case 7: state.pen = new Pen(Color.BLACK, 0, false); break;
                case 8: state.pen = new Pen(Color.BLACK, 0, true); break;
                default: break;
                }
                return;
            }
            Object o = objects.get(Integer.valueOf(handle));
            if (o instanceof Pen)
            {
                state.pen = (Pen) o;
            }
            else if (o instanceof Brush)
            {
                state.brush = (Brush) o;
            }
            else if (o instanceof Font)
            {
                state.font = (Font) o;
            }
        }

        /** A LOGFONTW: height, width, escapement, orientation, weight, italic, ..., face name. */
        private Font font(int at)
        {
            int height = Math.abs(i(at));
            int weight = i(at + 16);
            boolean italic = buf.get(at + 20) != 0;
            StringBuilder face = new StringBuilder();
            for (int k = 0; k < 32; k++)
            {
                char c = buf.getChar(at + 28 + 2 * k);
                if (c == 0)
                {
                    break;
                }
                face.append(c);
            }
            int style = (weight >= 600 ? Font.BOLD : Font.PLAIN) | (italic ? Font.ITALIC : Font.PLAIN);
            return new Font(face.length() > 0 ? face.toString() : Font.SANS_SERIF, style, Math.max(1, height));
        }

        /** EMR_EXTTEXTOUTW: bounds, graphics mode, scales, then an EMRTEXT with the reference point and the string. */
        private void text(int at)
        {
            int textAt = at + 28;
            int refX = i(textAt), refY = i(textAt + 4);
            int chars = i(textAt + 8);
            int offString = i(textAt + 12);
            int stringAt = at - 8 + offString;
            if (chars <= 0 || stringAt < 0 || stringAt + 2L * chars > data.length)
            {
                return;
            }
            StringBuilder sb = new StringBuilder(chars);
            for (int k = 0; k < chars; k++)
            {
                sb.append(buf.getChar(stringAt + 2 * k));
            }
            String str = sb.toString();
            Point2D.Double p = (state.textAlign & TA_UPDATECP) != 0
                ? point(state.current.x, state.current.y) : point(refX, refY);
            Font f = state.font.deriveFont((float) (state.font.getSize2D() * scaleY()));
            g.setFont(f);
            java.awt.FontMetrics fm = g.getFontMetrics();
            double width = fm.stringWidth(str);
            double x = p.x;
            if ((state.textAlign & TA_CENTER) == TA_CENTER)
            {
                x -= width / 2;
            }
            else if ((state.textAlign & TA_RIGHT) != 0)
            {
                x -= width;
            }
            double y;
            if ((state.textAlign & TA_BASELINE) == TA_BASELINE)
            {
                y = p.y;
            }
            else if ((state.textAlign & TA_BOTTOM) != 0)
            {
                y = p.y - fm.getDescent();
            }
            else
            {
                y = p.y + fm.getAscent();
            }
            if (!state.transparentBack)
            {
                g.setColor(state.backColor);
                g.fill(new Rectangle2D.Double(x, y - fm.getAscent(), width, fm.getHeight()));
            }
            g.setColor(state.textColor);
            g.drawString(str, (float) x, (float) y);
        }
    }
}
