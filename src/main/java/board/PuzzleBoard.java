/*
 * Builds the piece list for the puzzle screen and checks drops onto the board. A row's long press
 * starts a system drag that carries its ItemInfo. The board's drag listener takes the drop, maps
 * the point into source-image pixels using the size of the piece's hint file, and tests it against
 * the cell grid from PuzzleSplitter. A correct drop shows the matching board view, and every drop,
 * right or wrong, is reported to BoardListener with the piece's row in the activity's list.
 */
package board;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.game.puzzle.PuzzleGameActivity;
import com.norvivel.baby.framework.JActivity;

import adapter.ImageAdapter;
import app.effect.PuzzleSplitter;
import app.puzzle.ItemInfo;
import app.puzzle.PuzzleSize;
import app.puzzle.ResourceIds;

/**
 * 拼图板：左边清单的每一行是一块拼图（ItemInfo），长按后拖到拼图板上。
 * Slot i is the board view ResourceIds.viewIds[i]; it stays hidden until its piece is dropped on
 * it. A drop counts when it lands inside the cell PuzzleSplitter cut piece i from.
 */
public class PuzzleBoard extends ImageAdapter {

    private PuzzleGameActivity activity;
    private LinearLayout board;
    private BoardListener listener;
    /**
     * Top-left corner of each piece in source-image pixels, as PuzzleSplitter cuts them.
     */
    private Point[] slots;

    /**
     * position is the piece's current index in the list.
     */
    public interface BoardListener {
        void onResult(boolean isSuccess, int position);
    }

    public PuzzleBoard(Activity activity, PuzzleSize size, LinearLayout board, BoardListener listener) {
        super(activity);
        this.activity = (PuzzleGameActivity) activity;
        this.board = board;
        this.listener = listener;
        // The splitter is used only to read the corner layout for this size. piece.count later
        // indexes both this array and ResourceIds.viewIds.
        slots = new PuzzleSplitter((JActivity) activity, size, null).layoutFor(size);
        for (int i = 0; i < slots.length; i++) {
            View slot = board.findViewById(ResourceIds.viewIds[i]);
            if (slot != null) {
                slot.setVisibility(View.INVISIBLE);
            }
        }
        // Returning true for every event, ACTION_DRAG_STARTED included, keeps the board receiving
        // the later ACTION_DROP.
        board.setOnDragListener((View view, DragEvent event) -> {
            // Drags not started by a row here carry other local state and are ignored.
            if (event.getAction() == DragEvent.ACTION_DROP && event.getLocalState() instanceof ItemInfo) {
                dropPiece((ItemInfo) event.getLocalState(), event.getX(), event.getY());
            }
            return true;
        });
    }

    static class ViewHolder {
        public ImageView photo;

        public ViewHolder(View view) {
            photo = (ImageView) view.findViewById(R.id.photo);
        }
    }

    @Override
    protected View bindView(Context context, View convertView, Object data, int index) {
        ViewHolder holder;
        // Recycled rows keep their holder in the tag, so views are looked up once per row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_puzzle_piece, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final ItemInfo piece = (ItemInfo) data;
        loadLocalImage(holder.photo, piece.label, false);
        // The piece itself travels as the drag's local state, so the drop needs no row index.
        holder.photo.setOnLongClickListener((View view) ->
                view.startDragAndDrop(ClipData.newPlainText("", piece.label), new View.DragShadowBuilder(view), piece, 0));
        return convertView;
    }

    /**
     * x and y are relative to the board. The hint file has the size of the source image, which
     * the slot view stretches over its whole area.
     */
    private void dropPiece(ItemInfo piece, float x, float y) {
        View slot = board.findViewById(ResourceIds.viewIds[piece.count]);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(piece.hint, options);
        boolean isSuccess = false;
        // Without a laid-out slot or a readable hint file, the drop counts as a miss.
        if (slot != null && slot.getWidth() > 0 && slot.getHeight() > 0 && options.outWidth > 0) {
            int[] boardLocation = new int[2];
            int[] slotLocation = new int[2];
            board.getLocationInWindow(boardLocation);
            slot.getLocationInWindow(slotLocation);
            // Example: board at (100, 200) and slot at (150, 250) in the window, slot 300x300,
            // hint 600x600. A drop at (80, 70) is (30, 20) in the slot and (60, 40) in the image.
            float sourceX = (x + boardLocation[0] - slotLocation[0]) * options.outWidth / slot.getWidth();
            float sourceY = (y + boardLocation[1] - slotLocation[1]) * options.outHeight / slot.getHeight();
            isSuccess = isInCell(piece.count, sourceX, sourceY, options.outWidth, options.outHeight);
        }
        if (isSuccess) {
            slot.setVisibility(View.VISIBLE);
        }
        listener.onResult(isSuccess, indexOf(piece));
    }

    /**
     * Cell i reaches from its corner to the next corner to the right and below, or to the edge of
     * the image.
     */
    private boolean isInCell(int index, float x, float y, int width, int height) {
        Point corner = slots[index];
        int right = width;
        int bottom = height;
        // Example: corners (0,0), (200,0), (0,150) and (200,150) in a 400x300 image. For (200,0)
        // no corner lies further right, so the cell reaches x 400, and the row below sets its
        // bottom at 150.
        for (Point point : slots) {
            if (point.x > corner.x && point.x < right) {
                right = point.x;
            }
            if (point.y > corner.y && point.y < bottom) {
                bottom = point.y;
            }
        }
        return x >= corner.x && x < right && y >= corner.y && y < bottom;
    }

    private int indexOf(ItemInfo piece) {
        Adapter adapter = activity.getFunction().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared by identity with the object the drag carried; the result is -1 if
            // the piece is no longer in the list.
            if (adapter.getItem(i) == piece) {
                return i;
            }
        }
        return -1;
    }
}
