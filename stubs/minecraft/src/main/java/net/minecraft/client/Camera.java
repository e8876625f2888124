// Stand-in for Minecraft's Camera: a position and a yaw and pitch, turned into a rotation and its
// look, left and up vectors as the game does (yaw 0 looks south, +Z; positive pitch looks down).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f left = new Vector3f(1.0F, 0.0F, 0.0F);

    public Camera() {
        setRotation(0.0F, 0.0F);
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public void setRotation(float yRot, float xRot) {
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180F), -xRot * ((float) Math.PI / 180F), 0.0F);
        forwards.set(0.0F, 0.0F, -1.0F).rotate(rotation);
        up.set(0.0F, 1.0F, 0.0F).rotate(rotation);
        left.set(-1.0F, 0.0F, 0.0F).rotate(rotation);
    }

    public Vec3 getPosition() {
        return position;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public Vector3f getLookVector() {
        return forwards;
    }

    public Vector3f getUpVector() {
        return up;
    }

    public Vector3f getLeftVector() {
        return left;
    }
}
