package ru.bravilia.twiner.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Rows are keyed by the server channel id. createOrUpdate in the cache relies on that key to
 * overwrite an existing row.
 */
@DatabaseTable(tableName = "channel")
public class Channel implements Serializable {

  @DatabaseField(columnName = "id", canBeNull = false, id = true)
  long mId;

  @DatabaseField(columnName = "title")
  String mTitle;

  @DatabaseField(columnName = "description")
  String mDescription;

  @DatabaseField(columnName = "avatar")
  String mAvatar;

  @DatabaseField(columnName = "cover")
  String mCover;

  /**
   * Stored as the enum constant. Renaming a constant would orphan rows already saved.
   */
  @DatabaseField(columnName = "access")
  ChannelAccessLevel mAccess;

  @DatabaseField(columnName = "state")
  ChannelSubscriptionState mState;

  @DatabaseField(columnName = "owner")
  String mOwner;

  @DatabaseField(columnName = "followers")
  int mFollowers;

  /**
   * Получить ID.
   */
  public long getId() {
    return mId;
  }

  /**
   * Получить заголовок.
   */
  public String getTitle() {
    return mTitle;
  }

  /**
   * Получить описание.
   */
  public String getDescription() {
    return mDescription;
  }

  /**
   * Получить аватар.
   */
  public String getAvatar() {
    return mAvatar;
  }

  /**
   * Получить обложку.
   */
  public String getCover() {
    return mCover;
  }

  /**
   * Подписан ли пользователь на канал.
   */
  public boolean isFollowing() {
    // Only FOLLOW counts. An owned channel reports false here, so check isOwner separately.
    return mState == ChannelSubscriptionState.FOLLOW;
  }

  /**
   * Принадлежит ли канал текущему пользователю.
   */
  public boolean isOwner() {
    return mState == ChannelSubscriptionState.OWNER;
  }

  /**
   * Получить владельца.
   */
  public String getOwner() {
    return mOwner;
  }

  /**
   * Получить число подписчиков.
   */
  public int getFollowers() {
    return mFollowers;
  }

  /**
   * Является ли канал приватным.
   */
  public boolean isPrivate() {
    // Only PRIVATE counts as private. DIRECT, SEARCHABLE and INDEXABLE all return false.
    return mAccess == ChannelAccessLevel.PRIVATE;
  }

  /**
   * Можно ли редактировать свойства канала.
   */
  public boolean canEdit() {
    // Editing rights follow ownership alone. Access level plays no part.
    return isOwner();
  }

  /**
   * Является ли канал чужим.
   */
  public boolean isNotOwner() {
    return !isOwner();
  }
}
