package unnamed;

import android.content.Context;

import java.util.ArrayList;

import unnamed.TextureUtils.TextureSize;

/**
 * A filter made of other filters. The input goes to the first of nodes and on, through each
 * filter's first reader, to outputFilter, which draws into the bound framebuffer.
 */
public abstract class FilterGroup extends Node {
    private ArrayList<Node> filters = new ArrayList<Node>();
    protected ArrayList<Node> nodes = new ArrayList<Node>();
    protected Node outputFilter;

    /**
     * Starts an empty group; the subclass then loads and adds its filters.
     */
    @Override
    public void load(Context context) {
        reset();
        filters.clear();
        nodes.clear();
        outputFilter = null;
    }

    public void addFilter(Node filter) {
        filters.add(filter);
    }

    @Override
    public void setTextureSize(TextureSize size, int index) {
        super.setTextureSize(size, index);
        for (Node filter : filters) {
            filter.setTextureSize(size, index);
        }
    }

    @Override
    public void setIntValue(int value, int index) {
        for (Node node : nodes) {
            node.setIntValue(value, index);
        }
    }

    @Override
    public void draw(float[] vertexMatrix, float[] textureMatrix, int textureId) {
        for (Node node = nodes.get(0); node != outputFilter; node = (Node) node.units.get(0)) {
            textureId = node.drawToTexture(textureMatrix, textureId);
            textureMatrix = IDENTITY;
        }
        outputFilter.draw(vertexMatrix, textureMatrix, textureId);
    }

    @Override
    public void reset() {
        super.reset();
        for (Node filter : filters) {
            filter.reset();
        }
    }
}
