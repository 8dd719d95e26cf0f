package qcs.persistence.template.hibernate.impl;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

import qcs.persistence.hibernate.exception.InfrastructureException;
import qcs.persistence.template.hibernate.GenericHibernateDaoCustom;
import qcs.persistence.util.HibernateUtil;

/**
 * @param <T>
 *            the type of the class modelled by this DAO
 * @param <ID>
 *            the type of the id of the entity
 * 
 */
public abstract class GenericHibernateDaoCustomImpl<T, ID extends Serializable> implements
		GenericHibernateDaoCustom<T, ID> {

	@SuppressWarnings("unchecked")
	public Class<T> classeEntidade;

	public Logger logger = Logger.getLogger(GenericHibernateDaoCustomImpl.class);

	public GenericHibernateDaoCustomImpl() {
		try {
			// Reads the first type argument of the direct superclass, so a subclass must extend
			// this class with concrete types, e.g. FooDao extends
			// GenericHibernateDaoCustomImpl<Foo, Long>. Any other shape throws here, is caught
			// below, and leaves classeEntidade null for every later query.
			this.classeEntidade = (Class<T>) ((ParameterizedType) this.getClass()
					.getGenericSuperclass()).getActualTypeArguments()[0];
			logger.debug("Criada instância de GenericHibernateDaoImpl, classe "
					+ classeEntidade);
		} catch (Exception e) {
			logger.error("Construtor", e);
			e.printStackTrace();
		}
	}

	/**
	 * Método para inserir ou atualizar objetos de qualquer tipo pelo hibernate.
	 * 
	 * @param objeto
	 *            .
	 * 
	 * @return Objeto This method uses a method: saveOrUpdate. saveOrUpdate: Faz a
	 *         inserção/atualização do objeto. Método personalizado do DAO Hibernate.
	 * @throws InfrastructureException
	 */
	public T makePersistent(T objeto) throws InfrastructureException {
		try {
			// saveOrUpdate attaches the given instance itself, so the returned object is the one
			// now tracked by the session.
			HibernateUtil.getSession().saveOrUpdate(objeto);
			return objeto;
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}

	/**
	 * Método para inserir novos objetos de qualquer tipo pelo hibernate.
	 * 
	 * @param objeto
	 *            .
	 * 
	 * @return Objeto This method uses a method: merge. merge: Faz a inserção/atualização do
	 *         objeto. Método personalizado do DAO Hibernate.
	 * @throws InfrastructureException
	 */
	public T add(T objeto) throws InfrastructureException {
		try {
			// merge devolve a cópia gerenciada (com o id gerado), e é ela que volta a quem chama.
			return (T) HibernateUtil.getSession().merge(objeto);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}

	/**
	 * Método para apagar objetos de qualquer tipo pelo hibernate.
	 * 
	 * @param objeto
	 *            .
	 *            
	 *
	 * This method uses a method: delete. Delete: Faz a deleção do objeto.
	 * Método personalizado do DAO Hibernate.
	 * @throws InfrastructureException
	 */
	public void makeTransient(T objeto) throws InfrastructureException {
		try {
			// Merge yields the managed copy of a possibly detached argument. The lock and delete
			// must act on that copy, not on the argument.
			objeto = (T) HibernateUtil.getSession().merge(objeto);
			HibernateUtil.getSession().lock(objeto, LockMode.FORCE);
			HibernateUtil.getSession().delete(objeto);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	public T find(ID id) throws InfrastructureException {
		Session session = HibernateUtil.getSession();
		try {
			// UPGRADE asks the database for a row lock that lasts until the current transaction
			// ends.
			return (T) session.load(classeEntidade, id, LockMode.UPGRADE);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}

	}

	/**
	 * Listar todos os objetos:
	 * 
	 * @return s Collection
	 *         <T></T>
	 * @throws InfrastructureException
	 */
	public Collection<T> listAll() throws InfrastructureException {
		try {
			return HibernateUtil.getSession()
					.createCriteria(classeEntidade).list();
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}

	/**
	 * MANDAR IMPLEMENTAR LISTA SELECIONADA
	 * 
	 * @param valores
	 *            Mapa com atributo, operador e valor
	 * @param first
	 *            Número da primeira linha que será retornada
	 * @param max
	 *            Número máximo de linhas que serão retornadas
	 * @return Coleção com os objetos filtrados selecionados
	 */
	public abstract Collection<T> listWithFilter(Map<String, Object> valores,
			int first, int max, String orderField, boolean descending);

	@SuppressWarnings("unchecked")
	public Collection<T> list(int first, int max, String orderField,
			boolean descending) throws InfrastructureException {
		try {
			// Obtém o Hibernate Session
			Session session = HibernateUtil.getSession();

			logger.debug("Listar " + this.classeEntidade + " de " + first
					+ " até " + max + ".");

			Criteria c = session.createCriteria(classeEntidade);
			// first is a zero-based offset and max is a row count, not an end index: first=20,
			// max=10 returns rows 20 to 29.
			c.setFirstResult(first);
			c.setMaxResults(max);
			// Without an order field the page contents follow whatever order the database returns.
			if (orderField != null) {
				c.addOrder(descending ? Order.desc(orderField) : Order
						.asc(orderField));
			}
			return c.list();
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}

	/**
	 * Efetua a consulta dos dados utilizando o QueryByCriteria, consulta por
	 * critérios. QBC: Não é SQL-like, e sim um critério que dá uma orientação
	 * do que se deseja. Nesse possui dois subconjuntos: Expressões: Permitem a
	 * sintaxe OBJECT-LIKE para formular a restrição da consulta. Projeção:
	 * Operações de agregamento, com ou sem agrupamento.
	 * 
	 * @param atributosFiltros
	 *            Mapa com campo da tabela e operador (eq, ilike)
	 * @param valores
	 *            Mapa com campo da tabela e valor
	 * @param first
	 *            Número da primeira linha que será retornada
	 * @param max
	 *            Número máximo de linhas que serão retornadas
	 * @return Coleção dos objetos filtrados (list)
	 * @throws InfrastructureException
	 */
	@SuppressWarnings("unchecked")
	public Collection<T> find(Map<String, String> atributosFiltros,
			Map<String, Object> valores, int first, int max)
			throws InfrastructureException {
		try {
			// Obtém o Hibernate Session
			Session session = HibernateUtil.getSession();
			// The filter map is kept on the instance, so getFiltros returns whatever the last find
			// or getMaxRows call received.
			setFiltros(atributosFiltros);
			Criteria c = session.createCriteria(classeEntidade);
			// Filters apply only when both maps are non-null and of equal size. Otherwise every
			// row of the entity is listed. Paging applies in both cases.
			if (atributosFiltros != null && valores != null
					&& atributosFiltros.size() == valores.size()) {
				String exp;
				// Percorre os valores do filtro:
				for (String nomeCampo : atributosFiltros.keySet()) {
					// Values are looked up by the filter's keys. Operators other than "eq" and
					// "ilike" add no restriction.
					exp = atributosFiltros.get(nomeCampo);
					if ("eq".equals(exp)) {
						c.add(Restrictions.eq(nomeCampo, valores.get(nomeCampo)));
					} else if ("ilike".equals(exp)) {
						// A non-String value here throws ClassCastException, which the catch below
						// does not wrap. ANYWHERE makes "ab" match any value containing it,
						// ignoring case.
						c.add(Restrictions.ilike(nomeCampo, (String) valores
								.get(nomeCampo), MatchMode.ANYWHERE));
					}
				}
				logger.debug("Lendo quantidades de linhas. Tabela: "
						+ classeEntidade + ", query: " + c.toString());
			}
			c.setFirstResult(first);
			c.setMaxResults(max);
			return c.list();
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}

	public String getMaxRows() throws InfrastructureException {
		try {
			// Obtém o Hibernate Session
			Session session = HibernateUtil.getSession();
			logger.debug("Sessão: open = " + session.isOpen() + ", connected="
					+ session.isConnected() + ", session=" + session.toString());
			Criteria c = session.createCriteria(classeEntidade);
			c.setProjection(Projections.rowCount());
			logger.debug("Lendo quantidades de linhas. Tabela: "
					+ classeEntidade.getSimpleName() + ", query: " + c.toString());
			// The row count comes back as text.
			return String.valueOf(c.uniqueResult());
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}

	public String getMaxRows(Map<String, String> atributosFiltros,
			Map<String, Object> valores) throws InfrastructureException {
		try {
			// Obtém o Hibernate Session
			Session session = HibernateUtil.getSession();
			logger.debug("Sessão: open = " + session.isOpen() + ", connected="
					+ session.isConnected() + ", session=" + session.toString());
			setFiltros(atributosFiltros);
			Criteria c = session.createCriteria(classeEntidade);
			if (atributosFiltros != null && valores != null
					&& atributosFiltros.size() == valores.size()) {
				String exp;
				// Percorre os valores do filtro:
				for (String nomeCampo : atributosFiltros.keySet()) {
					exp = atributosFiltros.get(nomeCampo);
					if ("eq".equals(exp)) {
						c.add(Restrictions.eq(nomeCampo, valores.get(nomeCampo)));
					} else if ("ilike".equals(exp)) {
						c.add(Restrictions.ilike(nomeCampo, (String) valores
								.get(nomeCampo), MatchMode.ANYWHERE));
					}
				}
				logger.debug("Lendo quantidades de linhas. Tabela: "
						+ classeEntidade + ", query: " + c.toString());
			}
			// The projection is set after the restrictions, so the count uses the same filters as
			// find but ignores paging.
			c.setProjection(Projections.rowCount());
			return String.valueOf(c.uniqueResult());
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}

	/**
	 * Método para atualizar objetos de qualquer tipo pelo hibernate:
	 * 
	 * @param objeto
	 *            Objeto que será inserido ou atualizado no banco de dados.
	 * @return T Objeto
	 */
	public abstract T update(T objeto);

	private Map<String, String> filtros;

	public Map<String, String> getFiltros() {
		return filtros;
	}

	public void setFiltros(Map<String, String> filtros) {
		this.filtros = filtros;
	}

	public Class<T> getClasseEntidade() {
		return classeEntidade;
	}

}
