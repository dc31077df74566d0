package unnamed;

/**
 * Base of the shader filters drawn over what the target already holds; the subclass turns
 * blending on around draw.
 */
public abstract class BlendableFilter extends ShaderFilter {
}
